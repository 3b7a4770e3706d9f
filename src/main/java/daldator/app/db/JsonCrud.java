package daldator.app.db;

/**
 * Declares no-argument, no-result create, delete, update and read operations.
 */
public interface JsonCrud {
    void create();
    void delete();
    void update();
    void read();
}
