// Stand-in for Aliyun OSS, the storage the cloud album uploads its pictures to, and for the STS service that hands out
// its temporary credentials (user/alitoken), neither of which can be had here: a small HTTP server on this machine
// (on a plain socket: the OSS client reads the headers Content-Type and ETag in that very case, which the JDK's server
// does not keep).
// It answers what the app's OSS client sends for a resumable upload to an IP endpoint, path-style (/<bucket>/<key>):
// initiate a multipart upload, upload its parts, complete it; and a plain GET of a stored object, which the album
// shows. The bytes are kept in memory; signatures are not checked.
package com.lanletia.oss;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OssServer {
    /** the stored objects by "bucket/key" */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** the parts of each multipart upload not yet completed, by upload id and part number */
    private final Map<String, Map<Integer, byte[]>> uploads = new ConcurrentHashMap<>();
    private final ExecutorService workers = Executors.newFixedThreadPool(4);
    private ServerSocket socket;

    /** Starts on the given port (0: any free one) of this machine and returns the endpoint the app's OSS client takes. */
    public String start(int port) throws Exception {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accepting = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket connection = socket.accept();
                    workers.execute(() -> serve(connection));
                } catch (Exception e) {
                    return;
                }
            }
        });
        accepting.setDaemon(true);
        accepting.start();
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public void stop() throws Exception {
        socket.close();
        workers.shutdown();
    }

    /** Answers one request, then closes the connection. */
    private void serve(Socket connection) {
        try (Socket c = connection) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(c.getInputStream()));
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                int colon = header.indexOf(':');
                headers.put(header.substring(0, colon).trim().toLowerCase(), header.substring(colon + 1).trim());
            }
            byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            in.readFully(body);
            String method = line[0];
            URI uri = new URI(line[1]);
            String path = uri.getPath().substring(1);
            String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
            String uploadId = parameter(query, "uploadId");
            Answer answer;
            if (path.equals("user/alitoken")) {
                // temporary credentials, as the STS service issues them
                answer = new Answer(200, "application/json", "{\"accessKeyId\":\"STS." + random() + "\",\"accessKeySecret\":\""
                        + random() + "\",\"securityToken\":\"" + random() + random() + "\"}");
            } else if (method.equals("POST") && parameter(query, "uploads") != null) {
                String id = random();
                uploads.put(id, new ConcurrentHashMap<Integer, byte[]>());
                answer = new Answer(200, "application/xml", "<InitiateMultipartUploadResult><Bucket>" + bucket(path)
                        + "</Bucket><Key>" + key(path) + "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
            } else if (method.equals("PUT") && uploadId != null) {
                Map<Integer, byte[]> parts = uploads.get(uploadId);
                if (parts == null) {
                    answer = error(404, "NoSuchUpload");
                } else {
                    parts.put(Integer.parseInt(parameter(query, "partNumber")), body);
                    answer = new Answer(200, "application/xml", "");
                    answer.etag = md5(body);
                }
            } else if (method.equals("POST") && uploadId != null) {
                // the object is the parts the completion names, in its order
                Map<Integer, byte[]> parts = uploads.get(uploadId);
                ByteArrayOutputStream object = new ByteArrayOutputStream();
                Matcher named = Pattern.compile("<PartNumber>(\\d+)</PartNumber>").matcher(new String(body, StandardCharsets.UTF_8));
                boolean found = parts != null;
                while (found && named.find()) {
                    byte[] part = parts.get(Integer.valueOf(named.group(1)));
                    found = part != null;
                    if (found) {
                        object.write(part);
                    }
                }
                if (!found) {
                    answer = error(parts == null ? 404 : 400, parts == null ? "NoSuchUpload" : "InvalidPart");
                } else {
                    uploads.remove(uploadId);
                    objects.put(path, object.toByteArray());
                    answer = new Answer(200, "application/xml", "<CompleteMultipartUploadResult><Location>http://"
                            + headers.get("host") + "/" + path + "</Location><Bucket>" + bucket(path) + "</Bucket><Key>"
                            + key(path) + "</Key><ETag>\"" + md5(object.toByteArray()) + "\"</ETag></CompleteMultipartUploadResult>");
                }
            } else if (method.equals("GET") && query.isEmpty()) {
                byte[] object = objects.get(path);
                String type = URLConnection.guessContentTypeFromName(path);
                answer = object == null ? error(404, "NoSuchKey")
                        : new Answer(200, type == null ? "application/octet-stream" : type, object);
            } else {
                answer = error(405, "MethodNotAllowed");
            }
            OutputStream out = c.getOutputStream();
            out.write(("HTTP/1.1 " + answer.status + (answer.status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + answer.type
                    + "\r\nContent-Length: " + answer.body.length + (answer.etag == null ? "" : "\r\nETag: \"" + answer.etag + "\"")
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(answer.body);
            out.flush();
            System.out.println("[oss] " + method + " " + line[1] + " -> " + answer.status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** What one request is answered with. */
    private static class Answer {
        final int status;
        final String type;
        final byte[] body;
        String etag;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Answer(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Answer error(int status, String code) {
        return new Answer(status, "application/xml", "<Error><Code>" + code + "</Code><Message>" + code + "</Message></Error>");
    }

    private static String bucket(String path) {
        return path.substring(0, path.indexOf('/'));
    }

    private static String key(String path) {
        return path.substring(path.indexOf('/') + 1);
    }

    /** a query parameter's value ("" for a bare name such as "uploads"), null when absent */
    private static String parameter(String query, String name) {
        for (String pair : query.split("&")) {
            if (pair.equals(name) || pair.startsWith(name + "=")) {
                return pair.substring(Math.min(pair.length(), name.length() + 1));
            }
        }
        return null;
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /** a line of the request's head, without its CRLF */
    private static String readLine(DataInputStream in) throws Exception {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n' && b != -1; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
