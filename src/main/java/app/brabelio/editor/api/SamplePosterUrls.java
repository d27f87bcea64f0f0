/*
 * Holds one static poster JSON URL, stored with its enclosing quote characters.
 */
package app.brabelio.editor.api;

public class SamplePosterUrls {
    public static String posterJsonUrl="\"https://sample-host.example/android_stuff/new_poster_maker/categories/1sales/poster1/poster.json\"";
}
