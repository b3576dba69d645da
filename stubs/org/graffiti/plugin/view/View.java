// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.plugin.view;

/** A view showing a graph (marker; the window's graph view implements it). */
public interface View {
}
