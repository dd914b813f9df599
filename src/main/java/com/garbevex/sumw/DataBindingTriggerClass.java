package com.garbevex.sumw;

/**
 * This class will be kept (along with everything it references)
 * by the Android plugin for Jetpack Data Binding
 * so that the data-binding classes will be generated every time.
 */
public class DataBindingTriggerClass {
  /**
   * Nothing to set up; the class matters only by being present.
   */
  public DataBindingTriggerClass() {
  }
}
