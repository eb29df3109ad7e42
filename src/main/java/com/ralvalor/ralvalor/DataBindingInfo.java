/*
 * Empty class with no fields, methods or behaviour of its own.
 */
package com.ralvalor.ralvalor;

public class DataBindingInfo {
}
