/*
 * Start and end offsets of one path within escaped XML text.
 */
package app.photoalbum;

class PathSpan {
    int start;
    int end;

    PathSpan() {
    }
}
