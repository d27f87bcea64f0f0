/*
 * Holds eleven lists of strings, one per artwork category, which Gson fills from the JSON keys
 * named in each @SerializedName. The constructor starts every list empty. Every getter returns the
 * stored list itself, and every setter replaces it by reference, null included.
 */
package app.brabelio.editor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Artwork {
    /**
     * Each key string must match the JSON exactly, including the numeric prefix and
     * capitalisation, as in "11_Geomentry" and "8_Bussiness". Renaming the Java field keeps the
     * mapping, but editing the key string breaks it.
     */
    @Expose
    @SerializedName("10_stationary")
    private List<String> _10Stationary;
    @Expose
    @SerializedName("11_Geomentry")
    private List<String> _11Geomentry;
    @Expose
    @SerializedName("1_shape")
    private List<String> _1Shape;
    @Expose
    @SerializedName("2_line")
    private List<String> _2Line;
    @Expose
    @SerializedName("3_vintage")
    private List<String> _3Vintage;
    @Expose
    @SerializedName("4_quotes")
    private List<String> _4Quotes;
    @Expose
    @SerializedName("5_element")
    private List<String> _5Element;
    @Expose
    @SerializedName("6_love")
    private List<String> _6Love;
    @Expose
    @SerializedName("7_birthday")
    private List<String> _7Birthday;
    @Expose
    @SerializedName("8_Bussiness")
    private List<String> _8Bussiness;
    @Expose
    @SerializedName("9_doodle")
    private List<String> _9Doodle;

    /**
     * Gson runs this constructor before binding, so these empty lists are the defaults for keys
     * missing from the JSON. A key present with an explicit null still overwrites its list with
     * null.
     */
    public Artwork() {
        this._1Shape = new ArrayList();
        this._2Line = new ArrayList();
        this._3Vintage = new ArrayList();
        this._4Quotes = new ArrayList();
        this._5Element = new ArrayList();
        this._6Love = new ArrayList();
        this._7Birthday = new ArrayList();
        this._8Bussiness = new ArrayList();
        this._9Doodle = new ArrayList();
        this._10Stationary = new ArrayList();
        this._11Geomentry = new ArrayList();
    }

    /**
     * Returns the live list, so adding to it changes this Artwork.
     */
    public List<String> get10Stationary() {
        return this._10Stationary;
    }

    public List<String> get11Geomentry() {
        return this._11Geomentry;
    }

    public List<String> get1Shape() {
        return this._1Shape;
    }

    public List<String> get2Line() {
        return this._2Line;
    }

    public List<String> get3Vintage() {
        return this._3Vintage;
    }

    public List<String> get4Quotes() {
        return this._4Quotes;
    }

    public List<String> get5Element() {
        return this._5Element;
    }

    public List<String> get6Love() {
        return this._6Love;
    }

    public List<String> get7Birthday() {
        return this._7Birthday;
    }

    public List<String> get8Bussiness() {
        return this._8Bussiness;
    }

    public List<String> get9Doodle() {
        return this._9Doodle;
    }

    public void set10Stationary(List<String> list) {
        this._10Stationary = list;
    }

    public void set11Geomentry(List<String> list) {
        this._11Geomentry = list;
    }

    public void set1Shape(List<String> list) {
        this._1Shape = list;
    }

    public void set2Line(List<String> list) {
        this._2Line = list;
    }

    public void set3Vintage(List<String> list) {
        this._3Vintage = list;
    }

    public void set4Quotes(List<String> list) {
        this._4Quotes = list;
    }

    public void set5Element(List<String> list) {
        this._5Element = list;
    }

    public void set6Love(List<String> list) {
        this._6Love = list;
    }

    public void set7Birthday(List<String> list) {
        this._7Birthday = list;
    }

    public void set8Bussiness(List<String> list) {
        this._8Bussiness = list;
    }

    public void set9Doodle(List<String> list) {
        this._9Doodle = list;
    }
}
