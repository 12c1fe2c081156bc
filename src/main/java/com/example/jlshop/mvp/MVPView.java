/*
 * Marker interface that every presenter's view type must implement.
 */
package com.example.jlshop.mvp;

public interface MVPView {
}
