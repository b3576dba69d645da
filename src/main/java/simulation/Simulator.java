package simulation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.rakiura.cpn.Net;
import org.rakiura.cpn.Transition;

import cyrovio.petrinetelements.PetriNet;
import de.ipk_gatersleben.ag_nw.graffiti.services.task.BackgroundTaskStatusProviderSupportingExternalCallImpl;

/**
 * Runs a JFern net step by step. A step fires the transitions enabled at its start (each checked again
 * right before it fires, in random order), writes the marking back to the graph and tells the listeners.
 */
public class Simulator {
	private final List<SimulatorListener> listeners = new ArrayList<SimulatorListener>();
	private final List<Transition> transitions = new ArrayList<Transition>();
	private PetriNet pn;
	private int steps;
	/**
	 * Volatile because setShow and stop may be called from another thread while runSimulation
	 * loops.
	 */
	private volatile boolean show = true;
	private volatile boolean stopped;

	/** Prepares a run of the net; listeners, the show flag and a stop() that came first are kept. */
	public void createSimulator(Net net, PetriNet pn) {
		this.pn = pn;
		transitions.clear();
		transitions.addAll(net.getAllTransitions());
	}

	/** Number of steps of the run; 0 runs until stopped or until no transition is enabled. */
	public void setSteps(int steps) {
		this.steps = steps;
	}

	/** Whether the marking is written back to the graph after every step (else only after the last). */
	public void setShow(boolean show) {
		this.show = show;
	}

	/** Adds a listener; each listener once, told in insertion order. */
	public void addListener(SimulatorListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	/** Ends the running simulation: no further firing, then a last step. */
	public void stop() {
		stopped = true;
	}

	/**
	 * Runs the simulation in the calling thread until the last step, stop() or status.wantsToStop();
	 * the last step is reported with step(true).
	 */
	public void runSimulation(BackgroundTaskStatusProviderSupportingExternalCallImpl status) {
		for (int i = 1;; i++) {
			List<Transition> enabled = new ArrayList<Transition>();
			// The enabled set is fixed before anything fires, so a transition enabled only by this
			// step's firings waits for the next step.
			for (Transition t : transitions)
				if (!halted(status) && t.isEnabled())
					enabled.add(t);
			// Random order, so transitions competing for the same tokens are not always decided
			// the same way.
			Collections.shuffle(enabled);
			for (Transition t : enabled)
				if (!halted(status) && t.isEnabled())
					t.fire();
			// With steps 0 the run ends on a step where nothing was enabled; with a negative steps
			// value only halting ends it.
			boolean last = i == steps || halted(status) || steps == 0 && enabled.isEmpty();
			status.setCurrentStatusText2("Step " + i);
			if (steps > 0)
				status.setCurrentStatusValue((int) (100L * i / steps));
			if (show || last)
				pn.getLibrary().writeBackNewMarkingToPetriNet(last);
			for (SimulatorListener l : listeners)
				l.step(last);
			if (last)
				return;
		}
	}

	private boolean halted(BackgroundTaskStatusProviderSupportingExternalCallImpl status) {
		return stopped || status.wantsToStop();
	}
}
