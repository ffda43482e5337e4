package com.xiaomi.minigame.gamead.bean;

import java.io.Serializable;

/**
 * The white-list match of a scheme, held by SchemeWhiteListModel.
 */
public class WhiteListMatchModel implements Serializable {
}
