package com.dalnetra.app.entity;

import java.io.Serializable;

public class ActivityInfoEntity implements Serializable {
}
