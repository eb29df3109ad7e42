/*
 * Stand-in for the vendor's file server that UpdatePLC downloads the 110 bed's firmware from
 * (UpdatePLC.FIRMWARE_URL): an HTTP server on 127.0.0.1 at an ephemeral port that answers a GET of
 * the firmware path with a placeholder DFU zip (a manifest naming an application image and its init
 * packet, both placeholder bytes) and any other path with 404. It counts the downloads it serves.
 */
package com.ralvalor.ralvalor.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FirmwareServer {
    public static final String PATH = "/RnD/110_plc_sd110_dfu_latest.zip";

    public final byte[] zip;
    public final AtomicInteger downloads = new AtomicInteger();
    private final HttpServer server;

    public FirmwareServer() throws IOException {
        zip = placeholderZip();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().close();
            if (!exchange.getRequestURI().getPath().equals(PATH)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            downloads.incrementAndGet();
            exchange.getResponseHeaders().set("Content-Type", "application/zip");
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(zip);
            }
        });
        server.start();
    }

    /** The firmware's address, for UpdatePLC.FIRMWARE_URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private static byte[] placeholderZip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write(("{\"manifest\":{\"application\":{\"bin_file\":\"application.bin\",\"dat_file\":\"application.dat\"}}}")
                    .getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("application.dat"));
            zip.write(new byte[14]);
            zip.putNextEntry(new ZipEntry("application.bin"));
            zip.write("placeholder firmware image of the 110 bed".getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }
}
