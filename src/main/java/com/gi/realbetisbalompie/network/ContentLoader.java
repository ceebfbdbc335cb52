package com.gi.realbetisbalompie.network;

import org.json.simple.parser.JSONParser;

import com.gi.core.exceptions.InvalidResponseException;
import com.gi.core.exceptions.ResponseProcessingException;
import com.gi.core.http.BaseRequest;
import com.gi.core.http.Response;

import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches the body of a URL as text through BaseRequest and parses it as JSON.
 */
public class ContentLoader {

    // Descarga el contenido de la URL y lo convierte con JSONParser
    public static Object loadContent(String url, boolean useCache)
            throws Exception {

        return new JSONParser().parse(fetchContent(url, useCache));

    }

    /**
     * useCache is not read, so every call makes a new request.
     */
    private static String fetchContent(String url, boolean useCache)
            throws Exception {

        String output = null;

        ContentRequest request = new ContentRequest(url);

        request.execute();

        output = request.getBody();

        return output;
    }

    /**
     * The URL counts as reachable when an input stream opens; the stream is closed unread. Only a
     * 4500 ms connect timeout is set, and any exception gives false.
     */
    public static boolean isUrlReachable(URL url) {
        boolean result = false;
        try {
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(4500);

            // Abrir la conexion y conectar al servidor remoto
            new InputStreamReader(connection.getInputStream()).close();

            // Reached only if getInputStream did not throw. The stream itself is never read.
            result = true;
        } catch (Exception e) {
            // Nos vamos
        }
        return result;
    }

    private static class ContentRequest extends BaseRequest {

        private String body;

        public ContentRequest(String url) throws MalformedURLException {
            super(url);
            this.body = null;
        }

        /**
         * Accepts every response, so handleResponse always stores the body.
         */
        @Override
        protected void checkResponse(Response output)
                throws InvalidResponseException {
            return;
        }

        @Override
        protected void handleResponse(Response output)
                throws ResponseProcessingException {
            body = output.body;
        }

        /**
         * Connect and read timeouts are both 5000 ms.
         */
        @Override
        public int getConnectTimeout() {
            return 5000;
        }

        @Override
        public int getReadTimeout() {
            return 5000;
        }

        public String getBody() {
            return this.body;
        }

    }

}
