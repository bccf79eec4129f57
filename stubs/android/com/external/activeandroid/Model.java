package com.external.activeandroid;

/**
 * Stand-in for the ActiveAndroid ORM's base class (com.activeandroid.Model), which no registry
 * serves. The app only extends it; nothing calls save, load or delete, so it holds no members.
 */
public class Model {
}
