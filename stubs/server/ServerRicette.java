/*
 * Stand-in for the publisher's recipe server, which can't be reached from here: a small HTTP server
 * that answers the calls of XMLUtil from the Roman recipes of ricette.xml beside this file, keeps the
 * suggestions and recipes that it receives, and serves the placeholder foto.png beside it for each picture (FOTO).
 * Start it from the project's folder with: java stubs/server/ServerRicette.java [porta]  (8080 by default)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServerRicette {
	public final List<Map<String, String>> suggerimenti = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	public final List<Map<String, String>> ricetteRicevute = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private final List<Element> ricette = new ArrayList<Element>();
	private final byte[] foto;
	private final HttpServer http;

	public ServerRicette(int porta, File dati) throws Exception {
		NodeList nodi = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dati).getElementsByTagName("RICETTA");
		for (int i = 0; i < nodi.getLength(); i++) {
			ricette.add((Element) nodi.item(i));
		}
		foto = Files.readAllBytes(new File(dati.getParentFile(), "foto.png").toPath());
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		http.createContext("/", this::rispondi);
		http.start();
	}

	public int porta() {
		return http.getAddress().getPort();
	}

	public void ferma() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		new ServerRicette(porta, new File("stubs/server/ricette.xml"));
		System.out.println("Server delle ricette su http://localhost:" + porta + "/");
	}

	private void rispondi(HttpExchange scambio) throws IOException {
		String percorso = scambio.getRequestURI().getPath();
		if (percorso.startsWith("/foto/")) {
			invia(scambio, "image/png", foto);
			return;
		}
		Map<String, String> p = parametri(scambio.getRequestURI().getRawQuery());
		String fotoBase = "http://" + scambio.getRequestHeaders().getFirst("Host") + "/foto/";
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><RISPOSTA>");
		switch (percorso) {
		case "/nuove":
			int idmax = Integer.parseInt(p.getOrDefault("idmax", "0"));
			for (Element r : ricette) {
				if (Integer.parseInt(testo(r, "ID")) > idmax) {
					xml.append("<RICETTA>");
					for (String campo : new String[] { "ID", "NOME", "DIFFICOLTA", "DOSI", "PREPARAZIONE", "SEGNALATO", "PORTATA", "ESECUZIONE" }) {
						tag(xml, campo, testo(r, campo));
					}
					tag(xml, "FOTO", foto(fotoBase, r));
					xml.append("</RICETTA>");
				}
			}
			for (Element r : ricette) {
				if (Integer.parseInt(testo(r, "ID")) > idmax) {
					ingredienti(xml, r, testo(r, "ID"));
				}
			}
			break;
		case "/dettaglio":
			for (Element r : ricette) {
				if (testo(r, "ID").equals(p.get("id"))) {
					xml.append("<OUTPUT>");
					tag(xml, "ID", testo(r, "ID"));
					tag(xml, "FOTO", foto(fotoBase, r));
					tag(xml, "NOME", testo(r, "NOME"));
					tag(xml, "ESECUZIONE", testo(r, "ESECUZIONE"));
					xml.append("</OUTPUT>");
					ingredienti(xml, r, null);
				}
			}
			break;
		case "/speciali":
			for (Element r : ricette) {
				if (Arrays.asList(r.getAttribute("speciale").split(" ")).contains(p.get("speciale"))) {
					xml.append("<RICETTA>");
					tag(xml, "ID", testo(r, "ID"));
					tag(xml, "NOME", testo(r, "NOME"));
					tag(xml, "SEGNALATO", testo(r, "SEGNALATO"));
					tag(xml, "FOTO", foto(fotoBase, r));
					xml.append("</RICETTA>");
				}
			}
			break;
		case "/menu":
			for (Element r : ricette) {
				if (Arrays.asList(r.getAttribute("menu").split(" ")).contains(p.get("menu"))) {
					xml.append("<RICETTA>");
					tag(xml, "IDR", testo(r, "ID"));
					tag(xml, "CONTENT", testo(r, "PORTATA"));
					tag(xml, "NOME", testo(r, "NOME"));
					xml.append("</RICETTA>");
				}
			}
			break;
		case "/xml":
			// la ricetta del giorno: una al giorno, a turno
			if ("giorno".equals(p.get("categoria"))) {
				Element r = ricette.get(LocalDate.now().getDayOfYear() % ricette.size());
				xml.append("<RICETTA>");
				tag(xml, "NOME", testo(r, "NOME"));
				xml.append("</RICETTA>");
			}
			break;
		case "/suggerimenti":
			suggerimenti.add(p);
			tag(xml, "OUTPUT", "OK");
			break;
		case "/collabora":
			ricetteRicevute.add(p);
			tag(xml, "OUTPUT", "OK");
			break;
		}
		xml.append("</RISPOSTA>");
		invia(scambio, "text/xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void ingredienti(StringBuilder xml, Element r, String idRicetta) {
		NodeList lista = r.getElementsByTagName("INGREDIENTE");
		for (int i = 0; i < lista.getLength(); i++) {
			Element ingrediente = (Element) lista.item(i);
			xml.append("<INGREDIENTI>");
			if (idRicetta != null) {
				tag(xml, "IDRICETTA", idRicetta);
			}
			tag(xml, "ELEMENTO", ingrediente.getTextContent());
			tag(xml, "QUANTITA", ingrediente.getAttribute("quantita"));
			xml.append("</INGREDIENTI>");
		}
	}

	// l'indirizzo della foto; vuoto per una ricetta senza foto
	private static String foto(String fotoBase, Element r) {
		return testo(r, "FOTO").isEmpty() ? "" : fotoBase + testo(r, "FOTO");
	}

	private static String testo(Element r, String campo) {
		return r.getElementsByTagName(campo).item(0).getTextContent();
	}

	private static void tag(StringBuilder xml, String nome, String valore) {
		xml.append('<').append(nome).append('>')
				.append(valore.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
				.append("</").append(nome).append('>');
	}

	private static Map<String, String> parametri(String query) {
		Map<String, String> p = new HashMap<String, String>();
		if (query != null) {
			for (String coppia : query.split("&")) {
				String[] kv = coppia.split("=", 2);
				p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return p;
	}

	private static void invia(HttpExchange scambio, String tipo, byte[] corpo) throws IOException {
		scambio.getResponseHeaders().set("Content-Type", tipo);
		scambio.sendResponseHeaders(200, corpo.length);
		try (OutputStream out = scambio.getResponseBody()) {
			out.write(corpo);
		}
	}
}
