/* Stand-in for the html click callback that the app keeps under net.nightwhistler.htmlspanner.c (not served):
 * a(String) is called with the src of a tapped image, b(String) with the href of a tapped link. */
package net.nightwhistler.htmlspanner;

public interface c {

    /** onHtmlImageClick */
    void a(String imageUri);

    /** onHtmlLinkClick */
    void b(String url);
}
