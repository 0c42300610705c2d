/* The html click callback that the app keeps under net.nightwhistler.htmlspanner (not part of the
 * real library): called with the src of a tapped image or the href of a tapped link. */
package net.nightwhistler.htmlspanner;

public interface HtmlClickListener {

    void onHtmlImageClick(String imageUri);

    void onHtmlLinkClick(String url);
}
