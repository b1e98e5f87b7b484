package com.dalnetra.app.entity;

import java.io.Serializable;

public class Promotion implements Serializable {
}
