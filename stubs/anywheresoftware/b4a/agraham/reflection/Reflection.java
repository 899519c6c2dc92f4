// Stand-in for the B4A Reflection library (not the real library): calls methods and reads fields
// of Target by name.
package anywheresoftware.b4a.agraham.reflection;

public class Reflection {
    public Object Target;

    /** Calls Method on Target with one argument of Type, given as text; "java.lang.boolean" is the primitive. */
    public Object RunMethod2(String Method, String Arg1, String Type1) throws Exception {
        Class<?> type;
        Object arg;
        // Only boolean is converted; the library also takes java.lang.int and like primitives.
        switch (Type1) {
            case "java.lang.boolean": type = boolean.class; arg = Boolean.parseBoolean(Arg1); break;
            default: type = Class.forName(Type1); arg = Arg1;
        }
        return Target.getClass().getMethod(Method, type).invoke(Target, arg);
    }

    public Object GetField(String Field) throws Exception {
        return Target.getClass().getField(Field).get(Target);
    }
}
