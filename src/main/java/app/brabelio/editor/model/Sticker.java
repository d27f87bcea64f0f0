/*
 * Holds twenty-eight lists of strings, one per sticker category, which Gson binds to the JSON keys
 * in each @SerializedName. Fields are declared in the text order of their keys, so "10_Celebration
 * day" through "19_car" come before "1_offer", because '_' sorts after the digits. The constructor
 * sets them up in numeric order, and Gson matches keys by name, so neither order affects parsing.
 * Getters return the stored lists, and setters replace them by reference.
 */
package app.brabelio.editor.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Sticker {
    /**
     * Key strings must match the JSON character for character. "10_Celebration day" contains a
     * space and mixed case, and "24_black_stricker", "3_stricker" and "27_cartton" must keep their
     * exact spelling, or Gson leaves the field at its constructor default.
     */
    @Expose
    @SerializedName("10_Celebration day")
    private List<String> _10CelebrationDay;
    @Expose
    @SerializedName("11_party")
    private List<String> _11Party;
    @Expose
    @SerializedName("12_love")
    private List<String> _12Love;
    @Expose
    @SerializedName("13_music")
    private List<String> _13Music;
    @Expose
    @SerializedName("14_Birthday")
    private List<String> _14Birthday;
    @Expose
    @SerializedName("15_Valentine")
    private List<String> _15Valentine;
    @Expose
    @SerializedName("16_festival")
    private List<String> _16Festival;
    @Expose
    @SerializedName("17_nature")
    private List<String> _17Nature;
    @Expose
    @SerializedName("18_sport")
    private List<String> _18Sport;
    @Expose
    @SerializedName("19_car")
    private List<String> _19Car;
    @Expose
    @SerializedName("1_offer")
    private List<String> _1Offer;
    @Expose
    @SerializedName("20_emoji")
    private List<String> _20Emoji;
    @Expose
    @SerializedName("21_college")
    private List<String> _21College;
    @Expose
    @SerializedName("22_coffee")
    private List<String> _22Coffee;
    @Expose
    @SerializedName("23_halloween")
    private List<String> _23Halloween;
    @Expose
    @SerializedName("24_black_stricker")
    private List<String> _24BlackStricker;
    @Expose
    @SerializedName("25_animal")
    private List<String> _25Animal;
    @Expose
    @SerializedName("26_Butterfly")
    private List<String> _26Butterfly;
    @Expose
    @SerializedName("27_cartton")
    private List<String> _27Cartton;
    @Expose
    @SerializedName("28_Kitty")
    private List<String> _28Kitty;
    @Expose
    @SerializedName("2_sale")
    private List<String> _2Sale;
    @Expose
    @SerializedName("3_stricker")
    private List<String> _3Stricker;
    @Expose
    @SerializedName("4_banner")
    private List<String> _4Banner;
    @Expose
    @SerializedName("5_ribbon")
    private List<String> _5Ribbon;
    @Expose
    @SerializedName("6_arrow")
    private List<String> _6Arrow;
    @Expose
    @SerializedName("7_decoration")
    private List<String> _7Decoration;
    @Expose
    @SerializedName("8_word")
    private List<String> _8Word;
    /**
     * A new category needs a field here with its key, a matching line in the constructor, and a
     * getter/setter pair. Leaving out the constructor line makes that list null whenever its key
     * is absent.
     */
    @Expose
    @SerializedName("9_vintage")
    private List<String> _9Vintage;

    /**
     * Gson runs this constructor first, so every category starts as an empty list and stays empty
     * when its key is missing. A key explicitly set to null still replaces the list with null, so
     * callers iterating a category after parsing should not assume it is non-null.
     */
    public Sticker() {
        // Initialisation runs from 1 to 28 by number, so checking these lines against that
        // sequence is the quickest way to spot a category left without a default.
        this._1Offer = new ArrayList();
        this._2Sale = new ArrayList();
        this._3Stricker = new ArrayList();
        this._4Banner = new ArrayList();
        this._5Ribbon = new ArrayList();
        this._6Arrow = new ArrayList();
        this._7Decoration = new ArrayList();
        this._8Word = new ArrayList();
        this._9Vintage = new ArrayList();
        this._10CelebrationDay = new ArrayList();
        this._11Party = new ArrayList();
        this._12Love = new ArrayList();
        this._13Music = new ArrayList();
        this._14Birthday = new ArrayList();
        this._15Valentine = new ArrayList();
        this._16Festival = new ArrayList();
        this._17Nature = new ArrayList();
        this._18Sport = new ArrayList();
        this._19Car = new ArrayList();
        this._20Emoji = new ArrayList();
        this._21College = new ArrayList();
        this._22Coffee = new ArrayList();
        this._23Halloween = new ArrayList();
        this._24BlackStricker = new ArrayList();
        this._25Animal = new ArrayList();
        this._26Butterfly = new ArrayList();
        this._27Cartton = new ArrayList();
        this._28Kitty = new ArrayList();
    }

    /**
     * Getters return the stored list itself, so code that adds stickers through a getter changes
     * this object and anything else holding the same list.
     */
    public List<String> get10CelebrationDay() {
        return this._10CelebrationDay;
    }

    public List<String> get11Party() {
        return this._11Party;
    }

    public List<String> get12Love() {
        return this._12Love;
    }

    public List<String> get13Music() {
        return this._13Music;
    }

    public List<String> get14Birthday() {
        return this._14Birthday;
    }

    public List<String> get15Valentine() {
        return this._15Valentine;
    }

    public List<String> get16Festival() {
        return this._16Festival;
    }

    public List<String> get17Nature() {
        return this._17Nature;
    }

    public List<String> get18Sport() {
        return this._18Sport;
    }

    public List<String> get19Car() {
        return this._19Car;
    }

    /**
     * get1Offer sits after get19Car only because the accessors follow the same text ordering as
     * the fields. Callers find methods by name, so the order has no effect.
     */
    public List<String> get1Offer() {
        return this._1Offer;
    }

    public List<String> get20Emoji() {
        return this._20Emoji;
    }

    public List<String> get21College() {
        return this._21College;
    }

    public List<String> get22Coffee() {
        return this._22Coffee;
    }

    public List<String> get23Halloween() {
        return this._23Halloween;
    }

    /**
     * The getter keeps the field's "BlackStricker" spelling, so callers must use
     * get24BlackStricker as written.
     */
    public List<String> get24BlackStricker() {
        return this._24BlackStricker;
    }

    public List<String> get25Animal() {
        return this._25Animal;
    }

    public List<String> get26Butterfly() {
        return this._26Butterfly;
    }

    public List<String> get27Cartton() {
        return this._27Cartton;
    }

    public List<String> get28Kitty() {
        return this._28Kitty;
    }

    public List<String> get2Sale() {
        return this._2Sale;
    }

    public List<String> get3Stricker() {
        return this._3Stricker;
    }

    public List<String> get4Banner() {
        return this._4Banner;
    }

    public List<String> get5Ribbon() {
        return this._5Ribbon;
    }

    public List<String> get6Arrow() {
        return this._6Arrow;
    }

    public List<String> get7Decoration() {
        return this._7Decoration;
    }

    public List<String> get8Word() {
        return this._8Word;
    }

    public List<String> get9Vintage() {
        return this._9Vintage;
    }

    /**
     * Setters store the given list without copying, so the caller and this Sticker share it
     * afterwards. Passing null leaves the category null rather than empty.
     */
    public void set10CelebrationDay(List<String> list) {
        this._10CelebrationDay = list;
    }

    public void set11Party(List<String> list) {
        this._11Party = list;
    }

    public void set12Love(List<String> list) {
        this._12Love = list;
    }

    public void set13Music(List<String> list) {
        this._13Music = list;
    }

    public void set14Birthday(List<String> list) {
        this._14Birthday = list;
    }

    public void set15Valentine(List<String> list) {
        this._15Valentine = list;
    }

    public void set16Festival(List<String> list) {
        this._16Festival = list;
    }

    public void set17Nature(List<String> list) {
        this._17Nature = list;
    }

    public void set18Sport(List<String> list) {
        this._18Sport = list;
    }

    public void set19Car(List<String> list) {
        this._19Car = list;
    }

    public void set1Offer(List<String> list) {
        this._1Offer = list;
    }

    public void set20Emoji(List<String> list) {
        this._20Emoji = list;
    }

    public void set21College(List<String> list) {
        this._21College = list;
    }

    public void set22Coffee(List<String> list) {
        this._22Coffee = list;
    }

    public void set23Halloween(List<String> list) {
        this._23Halloween = list;
    }

    public void set24BlackStricker(List<String> list) {
        this._24BlackStricker = list;
    }

    public void set25Animal(List<String> list) {
        this._25Animal = list;
    }

    public void set26Butterfly(List<String> list) {
        this._26Butterfly = list;
    }

    public void set27Cartton(List<String> list) {
        this._27Cartton = list;
    }

    public void set28Kitty(List<String> list) {
        this._28Kitty = list;
    }

    public void set2Sale(List<String> list) {
        this._2Sale = list;
    }

    public void set3Stricker(List<String> list) {
        this._3Stricker = list;
    }

    public void set4Banner(List<String> list) {
        this._4Banner = list;
    }

    public void set5Ribbon(List<String> list) {
        this._5Ribbon = list;
    }

    public void set6Arrow(List<String> list) {
        this._6Arrow = list;
    }

    public void set7Decoration(List<String> list) {
        this._7Decoration = list;
    }

    public void set8Word(List<String> list) {
        this._8Word = list;
    }

    public void set9Vintage(List<String> list) {
        this._9Vintage = list;
    }
}
