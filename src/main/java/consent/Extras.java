package consent;

/**
 * Extra settings of a ConsentStatus; none are set (ConsentStatus is given null).
 */
public class Extras {
}
