/*
 * A mutable pair of a name and a value, compared and hashed by both fields and printed as "[ name
 * -- value ]".
 */
package apace.cosamangiooggi.aux_classes;

import java.util.Objects;

public class NameValue {

	private String name;
    private String value;
	
	public NameValue(String name, String value){
		super();
		this.name = name;
		this.value = value;
	}
	
	public String getName() { return name; }

	public String getValue() { return value;}

    public void setName(String name) { this.name = name; }

	public void setValue(String value) { this.value = value; }

	@Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NameValue that = (NameValue) o;
        // The value may be null on either side through Objects.equals, but name is dereferenced
        // directly, so this object's name must be non-null.
        return name.equals(that.name) && Objects.equals(value, that.value);
    }

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal pairs give equal hashes.
		return Objects.hash(name, value);
	}

	@Override
	public String toString(){
		return "[ " + name + " -- " + value + " ]";
	}
}
