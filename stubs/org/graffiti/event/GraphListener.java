// Stand-in for VANTED (host editor): plain replacement written from this add-on's callers.
package org.graffiti.event;

import org.BackgroundTaskStatusProviderSupportingExternalCall;

/** Told of structure changes and transactions of a graph (register with ListenerManager.addGraphListener). */
public interface GraphListener {
	/** Before a node is in the graph (its graphics are already attached). */
	void preNodeAdded(GraphEvent e);

	/** After a node was added. */
	void postNodeAdded(GraphEvent e);

	/** Before a node is removed. */
	void preNodeRemoved(GraphEvent e);

	/** After a node was removed. */
	void postNodeRemoved(GraphEvent e);

	/** Before an edge is added. */
	void preEdgeAdded(GraphEvent e);

	/** After an edge was added. */
	void postEdgeAdded(GraphEvent e);

	/** Before an edge is removed. */
	void preEdgeRemoved(GraphEvent e);

	/** After an edge was removed. */
	void postEdgeRemoved(GraphEvent e);

	/** Before the graph is cleared. */
	void preGraphCleared(GraphEvent e);

	/** After the graph was cleared. */
	void postGraphCleared(GraphEvent e);

	/** A transaction started. */
	void transactionStarted(TransactionEvent e);

	/** A transaction finished (status is null in the stand-in). */
	void transactionFinished(TransactionEvent e, BackgroundTaskStatusProviderSupportingExternalCall status);
}
