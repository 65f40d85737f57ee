package data;

/** Stand-in type of the resource registry (the registry of app.registry.ResourceFactory uses it as a type only). */
public interface DateConstants {
}
