/*
 * Holds a menu row's name and category strings, set once by the constructor.
 */
package com.pelretec.ricetteromane;

public class RigaMenu {
	private String nome;
	private String categoria;

	public RigaMenu(String nome, String categoria){
		this.nome = nome;
		this.categoria = categoria;
	}

	public String getNome() {
		return nome;
	}

	public String getCategoria() {
		return categoria;
	}
}
