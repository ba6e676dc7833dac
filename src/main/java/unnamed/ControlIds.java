package unnamed;

public interface ControlIds
{
	/**
	 * The fonts' metrics files, paired with fontImageIds by position; each id is one more than
	 * that of its font's image.
	 */
	short[] fontMetricsIds = {134, 136, 138, 140};
	short[] fontImageIds = {133, 135, 137, 139};
}
