package com.dorsania.db.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dorsania.db.entity.HistoryTab;
import com.dorsania.db.entity.ScanHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

/**
 * The scan history and the search history: greenDAO tables on Robolectric's SQLite keep the newest entries
 * up to their limit.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryDbServiceTest {

    private static ScanHistory scan(String productId, long time) {
        ScanHistory history = new ScanHistory();
        history.setProductId(productId);
        history.setCount(1);
        history.setDate(new Date(time));
        return history;
    }

    @Test
    public void scanHistoryDropsTheOldestScanPastItsLimit() {
        Context context = RuntimeEnvironment.getApplication();
        ScanHistoryDbService service = ScanHistoryDbService.getInstance(context);
        service.deleteAll();
        service.checkAndInsert(scan("1001", 1000), 3);
        service.checkAndInsert(scan("1002", 2000), 3);
        service.checkAndInsert(scan("1003", 3000), 3);
        service.checkAndInsert(scan("1004", 4000), 3);
        service.checkAndInsert(scan("1005", 5000), 3);

        assertEquals(3, service.count());
        List<ScanHistory> newestFirst = service.query(0, 10);
        assertEquals("1005", newestFirst.get(0).getProductId());
        assertEquals("1003", newestFirst.get(2).getProductId());
        service.deleteByProductIds("1004");
        assertEquals(2, service.count());
    }

    @Test
    public void searchHistoryKeepsOneRowAWordAndTheNewestWords() {
        HistoryTabDbService service = HistoryTabDbService.getInstance(RuntimeEnvironment.getApplication());
        service.deleteAll();
        String[] words = {"感冒", "退烧", "感冒", "维生素", "血压计"};
        for (int i = 0; i < words.length; i++) {
            HistoryTab tab = new HistoryTab();
            tab.setContent(words[i]);
            tab.setDate(new Date(1000L * (i + 1)));
            service.checkAndInsertOrReplace(tab, 3);
        }

        List<HistoryTab> newestFirst = service.loadAllByDesc();
        assertEquals(3, newestFirst.size());
        assertEquals("血压计", newestFirst.get(0).getContent());
        assertEquals("维生素", newestFirst.get(1).getContent());
        assertEquals("感冒", newestFirst.get(2).getContent());
    }
}
