package evvetix.AppMan;

/** Declared by main4 and not used by this app. */
public class httputils2service {
}
