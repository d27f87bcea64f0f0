/*
 * Declares a one-method callback whose four type parameters stay open, so each screen chooses the
 * types of what a tap hands back.
 */
package app.brabelio.editor.listener;

/**
 * Reports a tapped list item. Callers use it as ItemSelectListener&lt;ArrayList&lt;String&gt;,
 * Integer, String, Activity or Context&gt;: the list (often null), the position, a value such as a
 * file path ("null" for a bundled resource), and the screen the list lives in.
 */
public interface ItemSelectListener<A, B, C, D> {
    void onItemSelected(A list, B position, C value, D context);
}
