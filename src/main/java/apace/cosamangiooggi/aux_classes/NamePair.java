package apace.cosamangiooggi.aux_classes;

public class NamePair {
	
	private boolean firstEnabled;
	private boolean secondEnabled;
	private String first, second;

	/**
	 * Both names start enabled.
	 */
	public NamePair(String first, String second){
		this.firstEnabled = true;
		this.secondEnabled = true;
		this.first = first;
		this.second = second;
	}
	
	/**
	 * Returns an {@link NameHolder} containing an inner name
	 * @param number the number of the inner name to be returned in the holder
	 * @return an {@link NameHolder} containing an inner name
	 */
	public NameHolder getHolder(int number) {
			// Any number other than 1 returns the second name. applyHolder differs: it ignores
			// numbers other than 1 and 2.
			if(number == 1) return new NameHolder(first);
			else return new NameHolder(second);	
	}
	
	public String getSecond(){ return second; }
	
	public String getFirst(){ return first; }

	public boolean isSecondEnabled() {return secondEnabled; }
	
	public boolean isFirstEnabled() {return firstEnabled; }
	
	/**
	 * Changes every slot equal to toChange, so both slots can be replaced at once. Null slots are
	 * skipped through the caught exception. Returns true if any slot changed.
	 */
	public boolean replaceName(String toChange, String toBe){
		boolean ritorno = false;
		try {
			if(first.equals(toChange)){ first = toBe; ritorno = true; }
		} catch(final NullPointerException exc) {}
		try {
			if(second.equals(toChange)){ second = toBe; ritorno = true; }
		} catch(final NullPointerException exc) {}
		return ritorno;
	}
	
	/**
	 * Matches the same way as replaceName but sets matching slots to null. The enabled flags are
	 * left as they are.
	 */
	public boolean clearName(String name){
		boolean ritorno = false;
		try {
			if(first.equals(name)){ first = null; ritorno = true; }
		} catch(final NullPointerException exc) {}
		try{
			if(second.equals(name)){ second = null; ritorno= true; }
		} catch(final NullPointerException exc) {}
		return ritorno;
	}
	
	/**
	 * It is intended to transfer back inner names thanks to {@link NameHolder} object
	 * @param number the number of the inner name to be replace by the new holder
	 * @param holderPlaceToHoldAnother the new {@link NameHolder} containing the new inner name
	 */
	public void applyHolder(int number, NameHolder holderPlaceToHoldAnother) {
		if(number == 1)setFirst(holderPlaceToHoldAnother.name);
		else if(number == 2)setSecond(holderPlaceToHoldAnother.name);
	}

	public void setSecond(String second) { this.second = second; }

	public void setFirst(String first) {this.first = first; }
	
	public void setSecondEnabled(boolean enabled){ secondEnabled = enabled;	}
	
	public void setFirstEnabled(boolean enabled) { firstEnabled = enabled; }
	
}
