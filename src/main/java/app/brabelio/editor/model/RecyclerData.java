/*
 * Carries six package strings (splash, main, exit, open, native, banner), each paired with an
 * Integer status, plus one Integer for ad choice. Values go in through the thirteen-argument
 * constructor or the setters and come out unchanged through the getters. No method derives one
 * field from another.
 */
package app.brabelio.editor.model;

public class RecyclerData {
    private String package_banner;
    /**
     * Statuses are boxed Integers, so they can be null, and unboxing a null into an int, as in int
     * s = getPackage_banner_status(), throws NullPointerException. Comparing two statuses with ==
     * compares references, which only matches equal values inside Integer's cached range of -128
     * to 127.
     */
    private Integer package_banner_status;
    private String package_exit;
    private Integer package_exit_status;
    private String package_main;
    private Integer package_main_status;
    private String package_native;
    private Integer package_native_status;
    private String package_open;
    private Integer package_open_status;
    private String package_splash;
    private Integer package_splash_status;
    private Integer package_ad_choice;

    /**
     * Parameters run splash, main, exit, open, native, banner, each string followed by its status,
     * with ad choice last. This differs from the field declaration order, so positional calls must
     * follow this list. For example, the seventh argument fills package_open and the eleventh
     * fills package_banner.
     */
    public RecyclerData(String package_splash, Integer package_splash_status, String package_main, Integer package_main_status, String package_exit, Integer package_exit_status, String package_open, Integer package_open_status, String package_native, Integer package_native_status, String package_banner, Integer package_banner_status,Integer package_ad_choice) {
        this.package_splash = package_splash;
        this.package_splash_status = package_splash_status;
        this.package_main = package_main;
        this.package_main_status = package_main_status;
        this.package_exit = package_exit;
        this.package_exit_status = package_exit_status;
        this.package_banner = package_banner;
        this.package_banner_status = package_banner_status;
        this.package_native = package_native;
        this.package_native_status = package_native_status;
        this.package_open = package_open;
        this.package_open_status = package_open_status;
        this.package_ad_choice=package_ad_choice;
    }

    /**
     * Unlike the six pairs, ad choice has only this Integer and no package string.
     */
    public Integer getPackage_ad_choice() {
        return this.package_ad_choice;
    }

    public String getPackage_banner() {
        return this.package_banner;
    }

    public Integer getPackage_banner_status() {
        return this.package_banner_status;
    }

    public String getPackage_exit() {
        return this.package_exit;
    }

    public Integer getPackage_exit_status() {
        return this.package_exit_status;
    }

    public String getPackage_main() {
        return this.package_main;
    }

    public Integer getPackage_main_status() {
        return this.package_main_status;
    }

    public String getPackage_native() {
        return this.package_native;
    }

    public Integer getPackage_native_status() {
        return this.package_native_status;
    }

    public String getPackage_open() {
        return this.package_open;
    }

    public Integer getPackage_open_status() {
        return this.package_open_status;
    }

    public String getPackage_splash() {
        return this.package_splash;
    }

    public Integer getPackage_splash_status() {
        return this.package_splash_status;
    }

    /**
     * Each setter replaces a single field and leaves its paired status untouched, so a package and
     * its status can change independently.
     */
    public void setPackage_ad_choice(Integer package_ad_choice) {
        this.package_ad_choice = package_ad_choice;
    }

    public void setPackage_banner(String package_banner) {
        this.package_banner = package_banner;
    }

    public void setPackage_banner_status(Integer package_banner_status) {
        this.package_banner_status = package_banner_status;
    }

    public void setPackage_exit(String package_exit) {
        this.package_exit = package_exit;
    }

    public void setPackage_exit_status(Integer package_exit_status) {
        this.package_exit_status = package_exit_status;
    }

    public void setPackage_main(String package_main) {
        this.package_main = package_main;
    }

    public void setPackage_main_status(Integer package_main_status) {
        this.package_main_status = package_main_status;
    }

    public void setPackage_native(String package_native) {
        this.package_native = package_native;
    }

    public void setPackage_native_status(Integer package_native_status) {
        this.package_native_status = package_native_status;
    }

    public void setPackage_open(String package_open) {
        this.package_open = package_open;
    }

    public void setPackage_open_status(Integer package_open_status) {
        this.package_open_status = package_open_status;
    }

    public void setPackage_splash(String package_splash) {
        this.package_splash = package_splash;
    }

    public void setPackage_splash_status(Integer package_splash_status) {
        this.package_splash_status = package_splash_status;
    }
}
