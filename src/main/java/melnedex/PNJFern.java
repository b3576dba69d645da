/*
 * Translates an editor-side PetriNet into an org.rakiura.cpn net and runs it, keeping the editor
 * model's tokens in step with the executing net. parsePN2JFERN builds places, transitions and
 * arcs, records each pairing in three maps, and then attaches guards, arc expressions and
 * transition actions for arc weights, continuous token arithmetic and place capacities. Firing is
 * done either directly through fire or fireTransitions, or by a Simulator that calls back into
 * this object. Each finished firing is recorded and its places are copied back to the editor
 * model; step() then redraws, logs the marking and clears that record. parsePN2JFERN must run
 * before any firing, because every path reads the maps it fills.
 */
package melnedex;

import de.ipk_gatersleben.ag_nw.graffiti.GraphHelper;
import de.ipk_gatersleben.ag_nw.graffiti.services.task.BackgroundTaskHelper;
import de.ipk_gatersleben.ag_nw.graffiti.services.task.BackgroundTaskStatusProviderSupportingExternalCallImpl;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.AttributeHelper;
import org.ReleaseInfo;
import org.rakiura.cpn.BasicNet;
import org.rakiura.cpn.InputArc;
import org.rakiura.cpn.Multiset;
import org.rakiura.cpn.Net;
import org.rakiura.cpn.OutputArc;
import org.rakiura.cpn.Place;
import org.rakiura.cpn.event.TransitionEvent;
import org.rakiura.cpn.event.TransitionFinishedEvent;
import org.rakiura.cpn.event.TransitionListener;
import org.rakiura.cpn.event.TransitionStartedEvent;
import org.rakiura.cpn.event.TransitionStateChangedEvent;

import simulation.Simulator;
import simulation.SimulatorListener;

import cyrovio.attribute.token.TokenAttributeContinuous;
import cyrovio.petrinetelements.AbstractArc;
import cyrovio.petrinetelements.InArc;
import cyrovio.petrinetelements.Library;
import cyrovio.petrinetelements.OutArc;
import cyrovio.petrinetelements.PetriNet;
import cyrovio.petrinetelements.PetriNetListener;
import cyrovio.petrinetelements.TokenContinuous;
import cyrovio.petrinetelements.TokenDiscrete;
import cyrovio.petrinetelements.Transition;
import cyrovio.petrinetelements.cpn.Marking;
import cyrovio.petrinetelements.cpn.TokenObject;
import cyrovio.petrinetelements.misc.PetriNetType;

/**
 * Acts as listener on both sides: it hears rakiura transition events, editor PetriNet and
 * transition events, and simulator callbacks. It also serves as the Library handed back by
 * parse2Lib and createLibI.
 */
public class PNJFern implements TransitionListener, PetriNetListener,
		SimulatorListener, cyrovio.petrinetelements.TransitionListener, Library {

	/**
	 * The rakiura net most recently built by parseNet; each rebuild replaces it along with the
	 * three maps below.
	 */
	private Net net;
	/**
	 * Pairs each editor place with its rakiura place. Lookups by editor place use getPlaceR, and
	 * lookups by rakiura place use getPlaceV.
	 */
	private PlaceMap placeMap;
	private TransitionMap transitionMap;
	private ArcMap arcMap;
	/**
	 * Created eagerly, but run() and run(int) still recreate it if it has been set to null.
	 */
	private Simulator sim=new Simulator();
	private PetriNet pn;
	/**
	 * When true, step() redraws the graph after every step and may flash the fired transitions.
	 * run() switches it off for windowed simulation, and parseNet switches it back on.
	 */
	private boolean show=true;
	/**
	 * Milliseconds that fired transitions stay red in step(). Zero turns the flash off.
	 */
	private int highlightEnabledTransitionsDelay=0;

	//reversible Transitions that are ignored when firing
	private List<Transition> excludedTransitions=new ArrayList<Transition>();

	/**
	 * Entry point. It seeds the excluded list before the net is built, so the input-arc
	 * expressions attached later already see which reversible partners to skip.
	 */
	public Net parsePN2JFERN(PetriNet pn){
		this.pn=pn;

		// For each transition returned here, its reversible partner is excluded, so only one
		// direction of each pair is allowed to bind tokens at first.
		for (Transition trans : pn.createRandomReversibleTransitions(
				pn.getAllTransitions())) {
			excludedTransitions.add(trans.getReversibleTransition());
		}

		// Folder under the application directory that writeMarking2File uses for its step logs.
		pathExeAddons = ReleaseInfo
		.getAppSubdirFolderWithFinalSep("addons", "PetriNet");

		// parseNet's return value is not needed here; it also stores the result in the net field.
		parseNet(pn);
		pn.addListener(this);
		return net;
	}

	/**
	 * Synchronized with the marking readers and writers, so they never see half-rebuilt maps. A
	 * null net yields null and leaves the previous state unchanged.
	 */
	private synchronized Net parseNet(PetriNet pn){
		if (pn == null)
			return null;
		show=true;
		placeMap = new PlaceMap();
		transitionMap = new TransitionMap();
		arcMap = new ArcMap();
		net = buildBasicNet(pn);
		addArcWeightAndCapacity(pn);
		return net;
	}

	/**
	 * Walks the arcs and creates each rakiura transition or place the first time it is met, then
	 * reuses it through the maps on later arcs. Every editor arc becomes its own rakiura arc, so
	 * two arcs between the same pair stay separate.
	 */
	private Net buildBasicNet(PetriNet pn) {

		BasicNet net = new BasicNet();

		for (AbstractArc arc : pn.getAllArcs()) {

			org.rakiura.cpn.Transition t;

			if (transitionMap.containsKeyV(arc.getTransition())) {
				t = transitionMap.getTransitionR(arc.getTransition());
			} else {
				t = new org.rakiura.cpn.Transition();
				net.add(t);
				transitionMap.addTransition(arc.getTransition(), t);
				/* Add Transition Name */
				t.setName(AttributeHelper.getLabel(arc.getTransition().getNode(), ""));

				// Listeners go on both the editor transition and its rakiura counterpart.
				// notify(TransitionFinishedEvent) depends on the rakiura one.
				arc.getTransition().addTransitionListener(this);
				t.addTransitionListener(this);
			}


			Place p;
			if (placeMap.containsKeyV(arc.getPlace())) {

				p = placeMap.getPlaceR(arc.getPlace());
			} else {
				p = new Place();
				net.add(p);
				placeMap.addPlace(arc.getPlace(), p);
				/* Add Place Name */
				p.setName(AttributeHelper.getLabel(arc.getPlace().getNode(), ""));
				/* Set Start Token */
				if (arc.getPlace().getTokens().size() > 0) {
					// The editor place's current tokens become the initial marking of the rakiura
					// place.
					p.addTokens(arc.getPlace().getTokens());
				}
			}
			// An InArc runs from place to transition and an OutArc from transition to place. Any
			// other arc type is skipped, so it gets no entry in arcMap.
			if (arc instanceof InArc) {
				InputArc inputArc = new InputArc(p, t);
				net.add(inputArc);
				arcMap.addArc(arc, inputArc);
			} else if (arc instanceof OutArc) {
				OutputArc outputArc = new OutputArc(t, p);
				net.add(outputArc);
				arcMap.addArc(arc, outputArc);
			}
		}

		// The size check is only a shortcut. Places touched by no arc are still added, so
		// getMarking and the file log cover every place.
		if (placeMap.getAllPlacesV().size() != pn.getAllPlaces().size()) {
			for (cyrovio.petrinetelements.Place place : pn.getAllPlaces()) {
				if (!placeMap.getAllPlacesV().contains(place)) {
					Place p = new Place();
					net.add(p);
					placeMap.addPlace(place, p);
					if (place.getTokens().size() > 0) {
						p.addTokens(place.getTokens());
					}
				}
			}
		}

		// Transitions with no arcs at all are added the same way and get listeners, so they can
		// still be looked up and fired.
		if (transitionMap.getAllTransitionsV().size() != pn.getAllTransitions()
				.size()) {
			for (Transition trans : pn
					.getAllTransitions()) {
				if (!transitionMap.getAllTransitionsV().contains(trans)) {
					org.rakiura.cpn.Transition t = new org.rakiura.cpn.Transition();
					net.add(t);
					transitionMap.addTransition(trans, t);
					trans.addTransitionListener(this);
					t.addTransitionListener(this);
				}
			}
		}
		return net;
	}

	/**
	 * Counter used for the log file rows and file names. It starts at 1 and step() increments it.
	 */
	private int step = 1;
	private boolean write2file = true;
	private Writer writer;

	/**
	 * Copies rakiura tokens back into the editor places. It relies on firedTransitions collected
	 * since the last step(), so it must be called before step() clears that list. When not
	 * finished, only places attached to transitions fired in this step are rewritten; when
	 * finished, all places are rewritten.
	 */
	public synchronized void writeBackNewMarkingToPetriNet(boolean finished){

		if(placeMap==null)
			return;

		HashSet<cyrovio.petrinetelements.Place> changedPlaces = new HashSet<cyrovio.petrinetelements.Place>();

		for (Transition t : firedTransitions)
			changedPlaces.addAll(t.getPlaces());

		// The copy is wrapped in one graph listener transaction, so listeners receive the changes
		// as a single batch. The finally block closes the transaction even if copying throws.
		pn.getGraph().getListenerManager().transactionStarted(this);

		try{

			if (!finished) {

				for (cyrovio.petrinetelements.Place p : changedPlaces) {
					p.clearTokens();
					// Tokens that are not discrete, continuous or object tokens are dropped from
					// the editor place.
					for (Object o : placeMap.getPlaceR(p).getTokens()) {
						if (o instanceof TokenDiscrete) {
							p.addToken((TokenDiscrete) o);
						} else if (o instanceof TokenContinuous) {
							p.addToken((TokenContinuous) o);
						} else if(o instanceof TokenObject){
							p.addToken((TokenObject) o);
						}
					}
				}
			} else {
				for (cyrovio.petrinetelements.Place p : placeMap.getAllPlacesV()) {
					p.clearTokens();
					for (Object o : placeMap.getPlaceR(p).getTokens()) {
						if (o instanceof TokenDiscrete) {
							p.addToken((TokenDiscrete) o);
						} else if (o instanceof TokenContinuous) {
							p.addToken((TokenContinuous) o);
						} else if(o instanceof TokenObject){
							p.addToken((TokenObject) o);
						}
					}
				}
			}

		} finally{
			pn.getGraph().getListenerManager().transactionFinished(this, false);
		}
	}

	/**
	 * Appends one tab-separated row per step: the step number, then the summed token value of each
	 * place in map order. Every 100 steps a new file is begun, named after its first step. Step
	 * 101 flushes the buffer holding steps 1 to 100, then opens 101.txt with a fresh header.
	 */
	private synchronized void writeMarking2File(boolean finished) {

		if (step % 100 == 1) {
			if (step != 1) {
				writer.write(sb);
			}
			sb = new StringBuffer();
			writer = new Writer(new File(pathExeAddons).getAbsolutePath()
					+ File.separator + step + ".txt");

			sb.append("step\t");

			for (cyrovio.petrinetelements.Place place : placeMap.getAllPlacesV())
				sb.append(place.getName() + "\t");

			sb.append("\n");

		}
		sb.append(step + "\t");

		for (cyrovio.petrinetelements.Place place : placeMap.getAllPlacesV()) {
			// Object tokens add nothing to the column value; only discrete and continuous values
			// are summed.
			double value = 0.0;
			for (Object o : placeMap.getPlaceR(place).getTokens()) {
				if (o instanceof TokenDiscrete)
					value += ((TokenDiscrete) o).getValue();
				if (o instanceof TokenContinuous)
					value += ((TokenContinuous) o).getValue();

			} sb.append(value + "\t");

		}
		sb.append("\n");

		// On the final step the partly filled buffer is written right away, without waiting for
		// the next 100-step boundary.
		if(finished)
			writer.write(sb);

	}

	/**
	 * Returns the summed token value of each place, indexed by the editor net's place position
	 * rather than by map order. It returns null before any net has been built. For example, a
	 * place at position 2 holding discrete tokens of value 1 and 1 gives marking[2] = 2.0.
	 */
	public synchronized double[] getMarking() {

		if(placeMap==null)
			return null;

		double[] marking = new double[placeMap.getAllPlacesV().size()];
		for (cyrovio.petrinetelements.Place place : placeMap.getAllPlacesV()) {
			Object[] tokens = placeMap.getPlaceR(place).getTokens().toArray();
			int i = pn.getPlacePosition(place);
			for (int j = 0; j < tokens.length; j++) {
				if (tokens[j] instanceof TokenDiscrete)
					marking[i] += ((TokenDiscrete) tokens[j]).getValue();
				if (tokens[j] instanceof TokenContinuous)
					marking[i] += ((TokenContinuous) tokens[j]).getValue();
			}
		}

		return marking;
	}

	/**
	 * Counts discrete tokens, not their values. Other token kinds are ignored, so a multiset
	 * holding three discrete tokens and one continuous token yields 3.
	 */
	public static int getCountIntegerToken(Multiset multiset) {
		int count = 0;
		for (Object token : multiset) {
			if (token instanceof TokenDiscrete)
				count++;
		}
		return count;
	}

	/**
	 * Adds behaviour in three passes: guards and expressions on input arcs, then guards and
	 * actions on transitions, then expressions on output arcs. Each anonymous class reads the
	 * editor arc or transition it captures, so a weight edited later is picked up at the next
	 * evaluation.
	 */
	private void addArcWeightAndCapacity(PetriNet pn) {

		for (AbstractArc arc : pn.getAllArcs()) {
			org.rakiura.cpn.AbstractArc arcR = arcMap.getarcR(arc);

			if (arcR instanceof InputArc) {

				InputArc inputarc = (InputArc) arcR;

				inputarc.setGuard(inputarc.new Guard() {
					@Override

					public boolean evaluate() {

						// instanceof is false for null, so this branch runs only when a discrete
						// token is present. The weight is parsed as a double and truncated, so
						// "2.7" requires 2 tokens.
						if (getMultiset().getAny(TokenDiscrete.class) instanceof TokenDiscrete) {

							int countToken = getCountIntegerToken(getMultiset());

							if (countToken >= (int) Double.parseDouble(arc
									.getArcWeight().getValue().toString()))
								return true;
						}

						// A continuous place is expected to hold one accumulated token. Its value
						// must reach the weight, so 1.5 with weight 2.0 keeps the arc blocked.
						if (getMultiset().getAny(TokenContinuous.class) instanceof TokenContinuous) {
							double valueToken = ((TokenContinuous) getMultiset()
									.getAny(TokenContinuous.class)).getValue();
							double weight = Double.parseDouble(arc
									.getArcWeight().getValue().toString());

							if (valueToken >= weight) {
								return true;
							}
						}
						return false;
					}
				});

				inputarc.setExpression(inputarc.new Expression() {
					@Override
					public void evaluate() {

						// An excluded reversible transition binds nothing on this arc.
						if (excludedTransitions.contains(arc.getTransition()))
							return;

						if(getMultiset().getAny(TokenDiscrete.class) instanceof TokenDiscrete){
							// Passes the truncated weight as the number of discrete tokens to
							// take. For example, weight "3.0" takes 3.
							var(((int) Double.parseDouble(arc.getArcWeight()
									.getValue().toString())));
						}

						if(getMultiset().getAny(TokenContinuous.class) instanceof TokenContinuous){
							// The whole continuous token is bound under this arc's ID. The
							// transition action later looks it up by that ID to split off the
							// weight.
							var(inputarc.getID());
						}
					}
				});

			}

		}
		for (Transition transition : pn.getAllTransitions()) {

			org.rakiura.cpn.Transition t = transitionMap
			.getTransitionR(transition);

			// When any place in the net has a capacity, the enabling decision is left to the
			// editor net's own rule, evaluated on the current marking.
			if(pn.getAllPlacesWithCapacity().size()>0){
				t.setGuard(t.new Guard() {
					@Override
					public boolean evaluate() {
						return pn.getEnabledTransitionsFromMarking(
								getMarking(), PetriNet.TRANSITION_RULE)[pn
								.getTransitionPosition(transition)];
					}
				});}

			// Transitions without input arcs get the same marking-based guard, because no
			// input-arc guard exists to block them. For a transition that also matched the
			// capacity case, this guard replaces the earlier one.
			if(transition.getInArcs().size()==0)
				t.setGuard(t.new Guard() {
					public boolean evaluate() {
						int pos = pn.getTransitionPosition(transition);
						return pn.getEnabledTransitionsFromMarking(getMarking(),
								PetriNet.TRANSITION_RULE)[pos];
					}
				});

			t.setAction(t.new Action() {
				@Override
				public void execute() {

					List<InputArc> inArcs = getThisTransition()
					.inputArcs();

					// When no variable was bound, for example for a transition without input arcs,
					// the context gets an empty multiset so the checks below find no tokens.
					if (getCpnContext().getVarPool().size() == 0)            			
						getCpnContext().setMultiset(new Multiset());

					//capacity of an output place would be exceeded: give the consumed tokens back and abort
					if (!isTransitionStillEnabled(getThisTransition())) {

						for (InputArc inArc : inArcs) {


							if (getMultiset().getAny(TokenContinuous.class) != null
									&& getMultiset().getAny(TokenContinuous.class) instanceof TokenContinuous){

								double value = ((TokenContinuous) get(inArc
										.getID())).getValue();

								inArc.getPlace().clearTokens();

								inArc.getPlace().addToken(
										(new TokenContinuous(TokenAttributeContinuous
												.round(value))));


							}
							else if (getMultiset().getAny(TokenDiscrete.class) != null
									&& getMultiset().getAny(TokenDiscrete.class) instanceof TokenDiscrete){

								int count = (int)Double.parseDouble(arcMap.getArcV(inArc).getArcWeight().getValue().toString());
								for(int i=0;i<count;i++)
									inArc.getPlace().addToken(new TokenDiscrete(1));
							}
						}

						// The "abort" text makes every output-arc expression produce nothing and
						// keeps this firing out of firedTransitions.
						// notify(TransitionFinishedEvent) clears the text again.
						getThisTransition().setActionText("abort");
						return;
					}

					// Splits each bound continuous token. The arc keeps only the weight, and the
					// rounded remainder goes back to the place. For example, value 5.0 with weight
					// 2.0 consumes 2.0 and leaves 3.0. With a remainder of 0 or less the whole
					// token is consumed.
					if (getMultiset().getAny(TokenContinuous.class) != null
							&& getMultiset().getAny(TokenContinuous.class) instanceof TokenContinuous){
						for (InputArc inputArc : inArcs) {

							double value = ((TokenContinuous) get(inputArc
									.getID())).getValue();
							
							double weight = Double.parseDouble(arcMap.getArcV(inputArc).getArcWeight().getValue().toString());
							double remainder = TokenAttributeContinuous
							.round(value - weight);
							if(remainder>0){
								inputArc
								.getContext().getMultiset().clear();

								inputArc.getContext()
								.getMultiset()
								.add(
										new TokenContinuous(
												weight));

								inputArc.getPlace().clearTokens();

								inputArc.getPlace().addToken(
										new TokenContinuous(remainder));
							}

						}
					}
				}
			});
		}

		for (AbstractArc arc : pn.getAllArcs()) {
			org.rakiura.cpn.AbstractArc arcR = arcMap.getarcR(arc);

			if (arcR instanceof OutputArc) {

				OutputArc outputarc = (OutputArc) arcR;

				outputarc.setExpression(outputarc.new Expression() {
					@Override
					public Multiset evaluate() {

						// An aborted firing deposits nothing; its inputs were already given back
						// by the action.
						if (getThisArc().getTransition().getActionText().equals("abort")) {
							return new Multiset();
						}

						Multiset multiset = new Multiset();

						// The token kind is taken from the consumed multiset. Discrete input
						// yields weight-many tokens of value 1, for example weight "2.0" gives two
						// tokens.
						if(getMultiset().getAny(TokenDiscrete.class) instanceof TokenDiscrete){
							int weight = (int)Double.parseDouble(arc.getArcWeight().getValue().toString());                    		 
							for(int i=0;i<weight;i++)
								multiset.add(new TokenDiscrete(1));
						}

						else if (getMultiset().getAny(TokenContinuous.class) instanceof TokenContinuous){

							// Continuous output merges with the token already in the place. The
							// place is cleared and one token with the rounded sum is emitted, so
							// 1.5 existing plus weight 2.0 leaves a single 3.5 token.
							double newTokenValue=Double.parseDouble(arc.getArcWeight().getValue().toString());

							double existingTokenValue=0.0;

							if(getThisArc().getPlace().getTokens().getAny(TokenContinuous.class)!=null)
								existingTokenValue=((TokenContinuous) getThisArc().getPlace().getTokens().getAny(TokenContinuous.class)).getValue();

							getThisArc().getPlace().clearTokens();
							multiset.add(new TokenContinuous(TokenAttributeContinuous.round(newTokenValue+existingTokenValue)));
						}

						// A source transition has no consumed tokens to show the kind, so the kind
						// is taken from all places of the net. A net with no tokens yet counts as
						// discrete.
						if(getThisArc().getTransition().inputArcs().size()==0){

							PetriNetType type = PetriNetType.getTokenType(placeMap.getAllPlacesV());

							if(type.equals(PetriNetType.CONTINUOUS)){

								double existingTokenValue=0.0;
								double newTokenValue=Double.parseDouble(arc.getArcWeight().getValue().toString());

								if(getThisArc().getPlace().getTokens().getAny(TokenContinuous.class)!=null)
									existingTokenValue=((TokenContinuous) getThisArc().getPlace().getTokens().getAny(TokenContinuous.class)).getValue();

								getThisArc().getPlace().clearTokens();
								multiset.add(new TokenContinuous(TokenAttributeContinuous.round(newTokenValue+existingTokenValue)));

							}

							else if(type.equals(PetriNetType.DISCRETE)||type.equals(PetriNetType.EMPTY)){

								int arcWeight = (int)Double.parseDouble(arc.getArcWeight().getValue().toString());
								for(int i=0;i<arcWeight;i++)
									multiset.add(new TokenDiscrete(1));

								return multiset;
							}
						}

						return multiset;
					}
				});
			}
		}
	}

	/**
	 * Called by a transition action after tokens have been bound. Every output arc is checked, and
	 * one arc over capacity is enough to return false.
	 */
	private boolean isTransitionStillEnabled(org.rakiura.cpn.Transition t) {

		List<OutputArc> outArcs = t.outputArcs();

		boolean allEnabled = true;
		for (OutputArc outArc : outArcs) {
			double valueTarget = 0;
			for (Object o : outArc.getPlace().getTokens()) {

				if (o instanceof TokenDiscrete)
					valueTarget += ((TokenDiscrete) o).getValue();
				else if (o instanceof TokenContinuous)
					valueTarget += ((TokenContinuous) o).getValue();
			}

			// Capacity check: current sum of token values in the target place plus the output
			// weight must not exceed the capacity, e.g. 8 + 3 > 10 blocks; a capacity of 0 sets no
			// limit.
			double capacity = Double.valueOf(placeMap.getPlaceV(outArc.getPlace()).getCapacity()
					.getValue().toString());
			if (capacity != 0 && valueTarget
					+ Double.valueOf(arcMap.getArcV(outArc).getArcWeight()
							.getValue().toString()) > capacity)
				allEnabled = false;

		}
		return allEnabled;
	}

	@Override
	public void notify(TransitionStateChangedEvent event) {
	}

	/**
	 * Only non-aborted firings are recorded and synced. The places of the fired transition and of
	 * its reversible partner are refreshed at once, so the editor view follows each firing without
	 * waiting for writeBackNewMarkingToPetriNet.
	 */
	@Override
	public void notify(TransitionFinishedEvent event) {

		if (!event.getTransition().getActionText().equals("abort")) {
			firedTransitions.add(transitionMap.getTransitionV(event
					.getTransition()));

			Transition transition = transitionMap.getTransitionV(event
					.getTransition());
			Transition transitionReversible = transitionMap.getTransitionV(
					event.getTransition()).getReversibleTransition();


			HashSet<cyrovio.petrinetelements.Place> changedPlaces = new HashSet<cyrovio.petrinetelements.Place>();
			changedPlaces.addAll(transition.getPlaces());
			if (transitionReversible != null) {
				changedPlaces.addAll(transitionReversible.getPlaces());
			}


			for (cyrovio.petrinetelements.Place p : changedPlaces) {
				p.clearTokens();
				for (Object o : placeMap.getPlaceR(p).getTokens()) {
					if (o instanceof TokenDiscrete) {
						p.addToken((TokenDiscrete) o);
					} else if (o instanceof TokenContinuous) {
						p.addToken((TokenContinuous) o);
					} else if(o instanceof TokenObject){
						p.addToken((TokenObject) o);
					}
				}
			}

			// After a reversible transition fires, a new direction is drawn for the pair. If the
			// drawn transition's partner is not already excluded, the drawn one is allowed again
			// and its partner is excluded instead.
			if (transition.getReversibleTransition() != null) {
				Transition RandomReversibleTransition = pn
				.createRandomReversibleTransition(transitionReversible);

				if (!excludedTransitions.contains(RandomReversibleTransition
						.getReversibleTransition())) {
					excludedTransitions.remove(RandomReversibleTransition);
					excludedTransitions.add(RandomReversibleTransition
							.getReversibleTransition());
				}
			}
		} else {
			event.getTransition().setActionText("");
		}
	}

	/**
	 * Editor transitions whose firing finished since the last step(). It is read by
	 * writeBackNewMarkingToPetriNet and step(), and cleared at the end of step().
	 */
	private final List<Transition> firedTransitions = new ArrayList<Transition>();

	@Override
	public void notify(TransitionStartedEvent event) {
	}

	@Override
	public void notify(TransitionEvent event) {

	}

	private BackgroundTaskStatusProviderSupportingExternalCallImpl status=new BackgroundTaskStatusProviderSupportingExternalCallImpl("","");

	private StringBuffer sb;

	private String pathExeAddons;

	/**
	 * Runs the simulation as a background task with a progress window. Per-step redraw is turned
	 * off first, so only the final step redraws the graph.
	 */
	public void run() {

		status = new BackgroundTaskStatusProviderSupportingExternalCallImpl(
				"", "");
		BackgroundTaskHelper.issueSimpleTaskInWindow("Simulation",
				"Please wait...", new Runnable() {

			public void run() {

				status.setCurrentStatusText1("Build up simulator");
				if (sim == null)
					sim = new Simulator();
				show=false;
				// Registers this object again on every run, so a reused simulator may hold it more
				// than once.
				sim.addListener(PNJFern.this);

				sim.createSimulator(net, pn);
				sim.setSteps(0);
				status.setCurrentStatusText1("Running");
				sim
				.runSimulation(status);

			}
		}, null, status, false, false);

	}

	/**
	 * Like run(), but without a window and with a fixed number of steps. The show flag is left as
	 * the caller set it.
	 */
	public void run(final int steps) {
		status = new BackgroundTaskStatusProviderSupportingExternalCallImpl(
				"", "");
		BackgroundTaskHelper.issueSimpleTask("Simulation",
				"Please wait...", new Runnable() {

			public void run() {

				status.setCurrentStatusText1("Build up simulator");
				if (sim == null)
					sim = new Simulator();
				sim.addListener(PNJFern.this);

				sim.createSimulator(net, pn);
				sim.setSteps(steps);
				status.setCurrentStatusText1("Running");
				sim
				.runSimulation(status);


			}
		}, null, status);
	}

	/**
	 * After stopping, the partly filled log buffer is written, so steps since the last 100-step
	 * boundary are kept.
	 */
	public synchronized void stop() {

		if(sim==null)
			return;
		sim.stop();

		if(sb!=null)
			writer.write(sb);
	}

	/**
	 * Called once per simulation step. It may flash the fired transitions red for the configured
	 * delay and then restore their saved colours in the same order. After that it redraws, logs
	 * the marking, and resets the fired list and advances the counter, in that order.
	 */
	public synchronized void step(boolean finished) {
		if (show&&highlightEnabledTransitionsDelay>0) {

			List<Color> colors = new ArrayList<Color>();
			for (Transition transition : firedTransitions)
				colors
				.add(AttributeHelper.getFillColor(transition.getNode()));

			for (Transition transition : firedTransitions)
				AttributeHelper.setFillColor(transition.getNode(),
						Color.RED);

			try {
				Thread.sleep(highlightEnabledTransitionsDelay);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			int i = 0;
			for (Transition transition : firedTransitions)
				if (colors.size() > i)
					AttributeHelper.setFillColor(transition.getNode(),
							colors.get(i++));
			colors.clear();
		}
		if(show||finished){
			GraphHelper.issueCompleteRedrawForGraph(pn.getGraph());
		}

		if (write2file)
			writeMarking2File(finished);

		firedTransitions.clear();
		step++;
	}

	/**
	 * The editor net's rule, evaluated on the current marking, decides whether firing is allowed.
	 * A transition without a rakiura counterpart is ignored.
	 */
	public void fire(Transition transition) {
		org.rakiura.cpn.Transition t = transitionMap.getTransitionR(transition);

		if (t != null && enabled(transition)) {
			t.isEnabled();
			t.fire();
		}
	}

	/**
	 * Enabling is computed once from the marking before anything fires. Each transition must also
	 * still be enabled in the rakiura net when its turn comes, so earlier firings in the list can
	 * block later ones.
	 */
	public void fireTransitions(List<Transition> transitions){

		boolean[] enabledTr = pn.getEnabledTransitionsFromMarking(getMarking(),PetriNet.TRANSITION_RULE);

		// The copy fixes the excluded set for the whole pass, even though
		// notify(TransitionFinishedEvent) edits the live list when a reversible transition fires.
		List<Transition> copyExcludedTransitionsList=new ArrayList<Transition>(excludedTransitions);

		for(Transition t:transitions){

			if(copyExcludedTransitionsList.contains(t))
				continue;

			int pos =pn.getTransitionPosition(t);
			if(enabledTr[pos]&&transitionMap.getTransitionR(t).isEnabled())
				transitionMap.getTransitionR(t).fire();				
		}	

		GraphHelper.issueCompleteRedrawForGraph(pn.getGraph());
	}

	public boolean isEnabled(Transition transition) {
		return enabled(transition);
	}

	private boolean enabled(Transition transition) {
		int pos =pn.getTransitionPosition(transition);
		return pn.getEnabledTransitionsFromMarking(getMarking(),PetriNet.TRANSITION_RULE)[pos];
	}

	public Library parse2Lib(PetriNet pn) {
		return this;
	}

	/**
	 * Builds a Marking from the current editor places. It assumes a net has already been parsed,
	 * because it reads placeMap directly.
	 */
	public Marking getMarking2() {
		Marking marking = new Marking(pn);
		for (cyrovio.petrinetelements.Place place : placeMap.getAllPlacesV())
			marking.addPlaceToken(place);
		return marking;
	}

	public void fireTransition(Transition transition) {
		fire(transition);
	}

	public Simulator getSimulator() {
		return sim;
	}

	public Library createLibI(PetriNet petriNet) {
		this.parsePN2JFERN(petriNet);
		return this;
	}

	public void setEnabledTransitionColor(Color enabledTransitionColor) {
	}

	public void highlightEnabledTransitionsDelay(int ms) {
		this.highlightEnabledTransitionsDelay=ms;
	}

	/**
	 * Also forwarded to an existing simulator, so a running simulation picks up the change.
	 */
	public void showTokenFlow(boolean show){
		this.show=show;
		if(sim!=null)
			sim.setShow(show);
	}

	public void write2File(boolean write2file) {
		this.write2file=write2file;
	}

	public void colorEnabledTransitions(boolean colorEnabledTransitions) {
	}
}
