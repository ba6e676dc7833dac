package unnamed;

/**
 * 16.16 fixed-point helpers: 65536 stands for 1.0.
 */
public final class FixedMath
{
	private FixedMath()
	{
	}

	/**
	 * Where value lies between min and max, as a 16.16 fraction clamped to 0..65536; for example
	 * (0, 400, 100) gives 16384.
	 */
	public static int clampedLerp(final int min, final int max, final int value)
	{
		if(value <= min)
		{
			return 0;
		}
		if(value >= max)
		{
			return 65536;
		}
		return (int)(((long)(value - min) << 16) / (max - min));
	}

	/**
	 * The 16.16 product of a and b; with one plain integer operand the result is a plain integer.
	 */
	public static int scale(final int a, final int b)
	{
		return (int)((long)a * b >> 16);
	}

	public static int sign(final int value)
	{
		return (value > 0) ? 1 : ((value < 0) ? -1 : 0);
	}
}
