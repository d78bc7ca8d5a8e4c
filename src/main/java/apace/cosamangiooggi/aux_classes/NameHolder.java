/*
 * Wraps a single name so it can be compared by value: equals compares the names, and hashCode
 * hashes the name only on KitKat and later, otherwise returning 0.
 */
package apace.cosamangiooggi.aux_classes;

import android.os.Build;

import java.util.Objects;

public class NameHolder {
	
	String name;
	
	public NameHolder(String nome){
		super();
		this.name = nome;
	}
	
	public String getName() { return name; }
	
	@Override
    public boolean equals(Object o) {
		if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
		return ((NameHolder)o).name.equals(name);
	}

	@Override
	public int hashCode() {
		int result = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			result = Objects.hash(name);
		}
		return 31 * result;
	}
}
