package daldator.app;

public class TestMain {

}
