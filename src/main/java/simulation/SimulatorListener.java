package simulation;

/**
 * Told by the {@link Simulator} after every simulation step.
 */
public interface SimulatorListener {
	/** Called after each step; lastStep is true after the final one. */
	void step(boolean lastStep);
}
