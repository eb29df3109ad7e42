/*
 * Holds fixed int ids named _all, onClick and bean.
 */
package com.ralvalor.ralvalor;

public class BR {
    public static final int _all = 0;

    public static final int onClick = 1;

    public static final int bean = 2;

}
