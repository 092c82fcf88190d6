package com.dalmerel.model;

/**
 * Common base of the models that the tables read and write.
 */
public class BaseModel {
}
