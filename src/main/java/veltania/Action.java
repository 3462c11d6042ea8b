package veltania;

public interface Action {
     public void perform();
}
