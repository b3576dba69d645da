package cyrovio.petrinetelements;

/**
 * Listener for start and stop events of a Petri net simulation.
 */
public interface PetriNetListener {
	/**
	 * Start simulation with switching time default value
	 */
	public void run();

	/**
	 * Start simulation with switching time user value
	 */
	public void run(int switchingTimes);

	/**
	 * Stops simulation.
	 */
	public void stop();
}
