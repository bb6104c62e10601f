/*
 * Holds a category's name and an int image resource, both set once by the constructor.
 */
package com.pelretec.ricetteromane;

public class Categoria {
	private String nome;
	private int imgRes;

	public Categoria(String nome, int imgRes){
		this.nome = nome;
		this.imgRes = imgRes;
	}

	public String getNome() {
		return nome;
	}

	public int getImgRes() {
		return imgRes;
	}
}
