/*
 * Stand-in for the club's content server: serves the files of a folder, one sub-folder per host
 * name (so http://assets.club.example/data/x.json is <folder>/assets.club.example/data/x.json).
 * It can be switched off to answer like a server that is down, and it keeps the paths asked for.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContentServer implements HttpHandler {

	private final File folder;
	private volatile boolean down = false;
	public final List<String> requested = new CopyOnWriteArrayList<String>();

	public ContentServer(File folder) {
		this.folder = folder;
	}

	public void setDown(boolean down) {
		this.down = down;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		requested.add(uri.getPath());
		File file = new File(new File(folder, String.valueOf(StandInServer.host(exchange))), uri.getPath());
		boolean inside = file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
		if (down) {
			StandInServer.send(exchange, 503, "text/plain", "down");
		} else if (!inside || !file.isFile()) {
			StandInServer.send(exchange, 404, "text/plain", "not found");
		} else {
			String name = file.getName();
			String type = name.endsWith(".json") ? "application/json" : name.endsWith(".png") ? "image/png"
					: name.endsWith(".html") ? "text/html" : name.endsWith(".xml") || name.endsWith(".atom") ? "text/xml" : "text/plain";
			StandInServer.send(exchange, 200, type + (type.startsWith("image") ? "" : "; charset=utf-8"), Files.readAllBytes(file.toPath()));
		}
	}
}
