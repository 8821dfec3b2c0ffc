/*
 * Sugar ORM record for one level that stores its InputModel as a Gson JSON string.
 */
package ru.calvirix.fourpictures.model;

import com.google.gson.Gson;
import com.orm.SugarRecord;

public class LevelInfo extends SugarRecord {
    int level = 1;
    boolean finished = false;
    String jsonInputModel = "";

    public LevelInfo() {
    }

    /**
     * Gson skips static fields, so the alphabets and the random generator are not written.
     */
    public LevelInfo(int level, boolean finished, InputModel inputModel) {
        this.level = level;
        this.finished = finished;
        jsonInputModel = new Gson().toJson(inputModel);
    }

    /**
     * Each call parses a new InputModel, so changes reach storage only after setJson and save.
     */
    public InputModel getModel() {
        return new Gson().fromJson(jsonInputModel, InputModel.class);
    }

    public int getLevel() {
        return level;
    }

    public void finish() {
        this.finished = true;
    }

    public void setJson(InputModel model) {
        jsonInputModel = new Gson().toJson(model);
    }

    public boolean isFinished() {
        return finished;
    }
}
