package consent;

/**
 * Extra settings of a ConsentDebugSettings; none are set (ConsentDebugSettings is given null).
 */
public class Extras {
}
