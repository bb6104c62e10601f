package com.pelretec.ricetteromane;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Builds the server's URLs and parses its answers; an I/O failure becomes an empty answer rather
 * than an exception.
 */
public class XMLUtil {

	//indirizzo del server delle ricette: la proprietà di sistema ricetteromane.server, di default questa macchina
	private static String server() {
		// Read on every call, so a property set later, as each test does with its own port, takes
		// effect.
		return System.getProperty("ricetteromane.server", "http://localhost:8080/");
	}

	//ricette (di tutte le portate) più recenti di idmax, con i loro ingredienti
	public static String getRicetteNuoveXML(String idmax, int portata) {
		return leggi("nuove", "idmax", idmax);
	}

	public static String getXMLDettaglio(String id) {
		return leggi("dettaglio", "id", id);
	}

	public static String getXMLSpeciali(String categoria) {
		return leggi("speciali", "speciale", categoria);
	}

	public static String getMenuXML(String categoria) {
		return leggi("menu", "menu", categoria);
	}

	//categoria "giorno": la ricetta del giorno
	public static String getXML(String categoria) {
		return leggi("xml", "categoria", categoria);
	}

	public static String getXMLSuggerimenti(String email, String testo) {
		// The text travels in the query string, percent-encoded by leggi.
		return leggi("suggerimenti", "email", email, "testo", testo);
	}

	public static String getXMLCollabora(String nome, String email, String titolo, String ingredienti, String esecuzione) {
		return leggi("collabora", "nome", nome, "email", email, "titolo", titolo,
				"ingredienti", ingredienti, "esecuzione", esecuzione);
	}

	//il documento XML del testo; vuoto se il testo non è XML (server non raggiungibile)
	public static Document XMLfromString(String xml) {
		DocumentBuilder db;
		try {
			db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			// A parser that cannot be built is a setup error, not a bad answer, so it is thrown.
			throw new IllegalStateException(e);
		}
		try {
			return db.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			// An empty or malformed answer yields a document with no elements, so callers find
			// zero matching nodes.
			return db.newDocument();
		}
	}

	//chiama la pagina del server con i parametri (nome, valore, ...); "" se non risponde
	private static String leggi(String pagina, String... parametri) {
		StringBuilder risposta = new StringBuilder();
		try {
			StringBuilder url = new StringBuilder(server() + pagina + "?");
			// Parameters come in name/value pairs. Values must not be null: URLEncoder.encode
			// throws on null, and only IOException is caught.
			for (int i = 0; i < parametri.length; i += 2) {
				// Example: "dettaglio" with ("id", "7") gives server() + "dettaglio?id=7&"; the
				// trailing & stays.
				url.append(parametri[i]).append('=').append(URLEncoder.encode(parametri[i + 1], "UTF-8")).append('&');
			}
			// The answer is read as UTF-8, and the stream is closed even when reading fails
			// midway.
			try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url.toString()).openStream(), "UTF-8"))) {
				String riga;
				while ((riga = in.readLine()) != null) {
					// readLine drops \r\n or \n, so every line, the last one included, ends with a
					// single \n.
					risposta.append(riga).append('\n');
				}
			}
		} catch (IOException e) {
			// Text read before the failure is discarded: the caller gets either "" or the whole
			// answer.
			return "";
		}
		return risposta.toString();
	}
}
