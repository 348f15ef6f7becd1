// Stand-in for the image-to-video renderer (com.wakau.imagetovideo, not served): holds the movie to draw; nothing is drawn.
package com.wakau.imagetovideo.render;

import movie.Movie;

public class MovieRenderer {
    private Movie movie;
    private boolean released;
    private Object filter;

    public void setMovie(Movie movie) {
        this.movie = movie;
        released = false;
    }

    public Movie getMovie() {
        return movie;
    }

    /** The filter the movie is drawn with. */
    public void setFilter(Object filter) {
        this.filter = filter;
    }

    public Object getFilter() {
        return filter;
    }

    public void release() {
        released = true;
        movie = null;
    }

    public boolean isReleased() {
        return released;
    }
}
