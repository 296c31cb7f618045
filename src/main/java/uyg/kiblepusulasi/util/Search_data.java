/*
 * Holds one row of a location query; DatabaseManager sets every field from its columns, and only
 * some fields have getters.
 */
package uyg.kiblepusulasi.util;

public class Search_data {
	private int ikodu;
	private int kkod;
	private int ukod;
	private String ulkeAdi;
	private int ikod;
	private int ekod;
	private String sehirAdi;
	/**
	 * Latitude and longitude are kept as the strings read from the database, so callers must parse
	 * them before passing them to calculateQiblaAngle.
	 */
	private String enlem;
	private String boylam;
	private int sm;
	private String ps;
	private int kible;
	
	public final void setIkodu(int ikodu) {
		this.ikodu = ikodu;
	}
	public final void setKkod(int kkod) {
		this.kkod = kkod;
	}
	public final int getUkod() {
		return ukod;
	}
	public final void setUkod(int ukod) {
		this.ukod = ukod;
	}
	public final String getUlkeAdi() {
		return ulkeAdi;
	}
	public final void setUlkeAdi(String ulkeAdi) {
		this.ulkeAdi = ulkeAdi;
	}
	public final int getIkod() {
		return ikod;
	}
	public final void setEnlem(String enlem) {
		this.enlem = enlem;
	}
	public final int getEkod() {
		return ekod;
	}
	public final void setBoylam(String boylam) {
		this.boylam = boylam;
	}
	public final void setIkod(int ikod) {
		this.ikod = ikod;
	}
	public final String getSehirAdi() {
		return sehirAdi;
	}
	public final void setPs(String ps) {
		this.ps = ps;
	}
	public final void setEkod(int ekod) {
		this.ekod = ekod;
	}
	public final String getEnlem() {
		return enlem;
	}
	public final void setSm(int sm) {
		this.sm = sm;
	}
	public final String getBoylam() {
		return boylam;
	}
	public final void setKible(int kible) {
		this.kible = kible;
	}
	public final void setSehirAdi(String sehirAdi) {
		this.sehirAdi = sehirAdi;
	}
}
