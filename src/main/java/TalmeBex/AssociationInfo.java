package TalmeBex;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>A version 2 Association and its ends.</p>
 */
public class AssociationInfo {
	public List<AssociationEnd> ends = new ArrayList<AssociationEnd>();
}
