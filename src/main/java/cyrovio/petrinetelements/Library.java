package cyrovio.petrinetelements;

import java.util.List;

import simulation.Simulator;

/**
 * The simulation library a Petri net is handed to (PNJFern).
 */
public interface Library {
	/** Shows or hides the token flow while simulating. */
	void showTokenFlow(boolean show);

	/** Writes the markings of each step to files, or stops doing so. */
	void write2File(boolean write);

	/** Returns the current marking, indexed by place position. */
	double[] getMarking();

	/** Fires the given transitions once, those that are enabled. */
	void fireTransitions(List<Transition> transitions);

	/** Returns the simulator. */
	Simulator getSimulator();

	/** Sets the delay in ms for highlighting enabled transitions. */
	void highlightEnabledTransitionsDelay(int delay);

	/** Writes the simulated marking back to the Petri net places. */
	void writeBackNewMarkingToPetriNet(boolean lastStep);
}
