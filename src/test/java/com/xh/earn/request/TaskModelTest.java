package com.xh.earn.request;

import static org.junit.Assert.assertEquals;

import com.xh.earn.bean.TaskNimbleBean;
import com.xh.earn.callback.DataRequestListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class TaskModelTest {

    @Test
    public void theNimbleListReachesTheListener() {
        final List<Object> shown = new ArrayList<>();
        new TaskModel(new DataRequestListener() {
            public void showProgress() {}
            public void hideProgress() {}
            public void refresh(List<?> list) { shown.addAll(list); }
        }).loadTaskData(null, TaskModel.TYPE_TASK_NIMBLE);
        assertEquals(3, shown.size());
        assertEquals(TaskNimbleBean.class, shown.get(0).getClass());
    }
}
