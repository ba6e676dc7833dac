package unnamed;

public interface ControlIds
{
	/**
	 * Paired with controlIds by position; each alternate id is one more than its counterpart.
	 */
	short[] controlIdsAlt = {134, 136, 138, 140};
	short[] controlIds = {133, 135, 137, 139};
}
