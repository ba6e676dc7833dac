package unnamed;

/**
 * The resource ids of the sprite images; an image's position here is its slot, so the order of
 * the entries is significant.
 */
public interface IndexPermutation
{
	short[] imageIds = {5, 119, 9, 132, 11, 10, 38, 7, 8, 14, 16, 15, 12, 13, 19, 21, 20, 17, 18, 23, 22, 25, 24, 27, 26, 29, 28, 31, 30, 33, 32, 74, 36, 37, 34, 35, 81, 41, 43, 42, 39, 40, 46, 48, 47, 44, 45, 91, 51, 53, 52, 49, 50, 56, 58, 57, 54, 55, 60, 59, 62, 61, 65, 67, 66, 63, 64, 94, 100, 113, 92, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112};
}
