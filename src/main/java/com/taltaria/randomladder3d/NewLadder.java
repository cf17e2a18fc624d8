/*
 * Lets the user set the player, winner and ladder counts and the winner names for a new ladder,
 * starting either from fixed defaults or from static fields of MainActivity. The buttons change
 * working copies kept in this activity. Every winner change goes through updateWinnerRecyclerView,
 * which keeps numWinnerTemp equal to the size of winnerNameListTemp, the list the nested
 * WinnerAdapter shows. Each row can remove its name or open EditWinner, and onActivityResult
 * writes the returned name at the static editIndex. Only the OK button, once its range checks
 * pass, copies the values back into MainActivity and finishes with RESULT_OK.
 */
package com.taltaria.randomladder3d;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class NewLadder extends AppCompatActivity {

    /**
     * Row position being edited. A row's edit handle sets it before EditWinner starts, and
     * onActivityResult reads it to place the returned name. Being static, it is shared by every
     * instance of this activity.
     */
    static int editIndex;
    /**
     * Working copies changed by the buttons. MainActivity sees them only after OK passes its
     * checks.
     */
    int numPlayerTemp;
    int numWinnerTemp;
    int numLadderTemp;
    /**
     * Winner names in row order. winnerAdapter shows this same list object, so changes here appear
     * once the adapter is set again.
     */
    ArrayList<String> winnerNameListTemp;
    RecyclerView recyclerView;
    EditText winnerView;
    WinnerAdapter winnerAdapter;
    /**
     * Request code that lets onActivityResult tell the EditWinner result apart from other results.
     */
    private final int EDIT_WINNER_CODE = 201;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_ladder);
        // Pads the root view by the system bar insets so the controls are not drawn under the
        // status or navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        winnerNameListTemp = new ArrayList<>();
        // Mode 0 starts from fixed defaults. Any other mode reloads the values of the current
        // ladder so they can be changed.
        if(MainActivity.makeLadderMode== 0){
            // 설정된 기본값들로 사다리 만들기
            numPlayerTemp = 10;
            numWinnerTemp = 2;
            numLadderTemp = 5;
            // Default names are the winner string plus a 1-based number, so two winners get that
            // string followed by 1 and by 2.
            for(int i=0; i<numWinnerTemp; i++)winnerNameListTemp.add(getString(R.string.winner)+(i+1));   // 당첨자
        }
        else {
            // 이전 사다리의 인원수들을 수정할 수 있게 설정창 보여주기
            numPlayerTemp = MainActivity.numPlayer;
            numWinnerTemp = MainActivity.numWinner;
            numLadderTemp = MainActivity.numLadder;
            // Names are gathered in index0 order. For each i from 0, the first entry in
            // MainActivity.winnerList whose index0 equals i gives the name. An i with no such
            // entry adds no name, so the list can end up shorter than numWinnerTemp.
            for(int i=0; i<numWinnerTemp; i++) {
                for(Player winner : MainActivity.winnerList) {
                    if(winner.index0 == i) {
                        winnerNameListTemp.add(winner.name);    // 이전 사다리의 이름들도 가져오기
                        break;
                    }
                }
            }
        }
        final EditText playerView = findViewById(R.id.playerView);
        final EditText maxLadderView = findViewById(R.id.maxLadderView);
        winnerView = findViewById(R.id.winnerView);
        // These views only display the values. The checks on OK read the Temp fields, not the text
        // in these views.
        playerView.setText(String.valueOf(numPlayerTemp));
        winnerView.setText(String.valueOf(numWinnerTemp));
        maxLadderView.setText(String.valueOf(numLadderTemp));

        Button plusOnePlayerButton = findViewById(R.id.plusOnePlayerButton);
        Button plusFivePlayerButton = findViewById(R.id.plusFivePlayerButton);
        Button plusOneWinnerButton = findViewById(R.id.plusOneWinnerButton);
        Button plusFiveWinnerButton = findViewById(R.id.plusFiveWinnerButton);
        Button clearPlayerButton = findViewById(R.id.clearPlayerButton);
        Button clearWinnerButton = findViewById(R.id.clearWinnerButton);
        Button plusOneLadderButton = findViewById(R.id.plusOneLadderButton);
        Button plusFiveLadderButton = findViewById(R.id.plusFiveLadderButton);
        Button clearLadderButton = findViewById(R.id.clearLadderButton);
        Button okButton = findViewById(R.id.okButton);

        plusOnePlayerButton.setOnClickListener(view -> {    // 참여자 1 추가
            numPlayerTemp++;
            // Capped at 100, the same upper limit the OK check enforces; for example 98 plus 5
            // also ends at 100.
            if(numPlayerTemp>100)numPlayerTemp = 100;
            playerView.setText(String.valueOf(numPlayerTemp));
        });
        plusFivePlayerButton.setOnClickListener(view -> {   // 참여자 5 추가
            numPlayerTemp += 5;
            if(numPlayerTemp>100)numPlayerTemp = 100;
            playerView.setText(String.valueOf(numPlayerTemp));
        });
        clearPlayerButton.setOnClickListener(view -> {  // 참여자 초기화
            numPlayerTemp = 0;
            playerView.setText(String.valueOf(0));
        });

        plusOneWinnerButton.setOnClickListener(view -> {    // 당첨자 1 추가
            // Past 100 the count is set back to 100 and no name is added. Otherwise one default
            // name is appended, and updateWinnerRecyclerView then sets the count from the list
            // size.
            if(++numWinnerTemp>100)numWinnerTemp = 100;
            else {
                updateWinnerRecyclerView(true, 1);
            }
        });
        plusFiveWinnerButton.setOnClickListener(view -> {   // 당첨자 5 추가
            // temp keeps the old count so that, when 5 more would pass 100, only the room left is
            // filled. From 97 the count becomes 100 and 100-97 = 3 names are added.
            int temp = numWinnerTemp;
            numWinnerTemp += 5;
            if(numWinnerTemp>100){
                numWinnerTemp = 100;
                updateWinnerRecyclerView(true, 100-temp);
            }
            else {
                updateWinnerRecyclerView(true, 5);
            }

        });
        clearWinnerButton.setOnClickListener(view -> {  // 당첨자 초기화
            numWinnerTemp = 0;
            // -1 tells updateWinnerRecyclerView to clear every name instead of removing one row.
            updateWinnerRecyclerView(false, -1);     // -1: reset
        });

        plusOneLadderButton.setOnClickListener(view -> {    // 사다리 가로개수 1 추가
            // Ladder value is capped at 15, matching the OK check that rejects 16 or more.
            if(++numLadderTemp>15)numLadderTemp = 15;
            maxLadderView.setText(String.valueOf(numLadderTemp));
        });
        plusFiveLadderButton.setOnClickListener(view -> {   // 사다리 가로개수 5 추가
            numLadderTemp += 5;
            if(numLadderTemp>15)numLadderTemp = 15;
            maxLadderView.setText(String.valueOf(numLadderTemp));
        });
        clearLadderButton.setOnClickListener(view -> {  // 사다리 가로개수 초기화
            numLadderTemp = 0;
            maxLadderView.setText(String.valueOf(0));
        });

        // Checks run in order. The first failure shows its toast and returns, leaving every
        // MainActivity field unchanged. Accepted ranges are players 3 to 100, winners 1 to the
        // player count, and ladder value 3 to 15.
        okButton.setOnClickListener(view -> {   // 설정값들이 알맞게 설정되었는지 검사하기
            if (numPlayerTemp < 3) {
                Toast.makeText(this, R.string.num_player_should_be_greater_than_two
                        , Toast.LENGTH_SHORT).show();
                return;
            }
            if (numPlayerTemp > 100) {
                Toast.makeText(this, R.string.num_player_should_be_less_than_101
                        , Toast.LENGTH_SHORT).show();
                return;
            }
            if (numWinnerTemp < 1) {
                Toast.makeText(this, R.string.num_winner_should_be_greater_than_zero
                        , Toast.LENGTH_SHORT).show();
                return;
            }
            if (numWinnerTemp > numPlayerTemp) {
                Toast.makeText(this, R.string.num_winner_should_be_less_than_player_num
                        , Toast.LENGTH_SHORT).show();
                return;
            }
            if (numLadderTemp < 3) {
                Toast.makeText(this, R.string.num_ladder_should_be_greater_than_three
                        , Toast.LENGTH_SHORT).show();
                return;
            }
            if (numLadderTemp >= 16) {
                Toast.makeText(this, R.string.num_ladder_should_be_less_than_sixteen
                        , Toast.LENGTH_SHORT).show();
                return;
            }
            // 설정값 전달하기
            MainActivity.numPlayer = numPlayerTemp;
            MainActivity.numWinner = numWinnerTemp;
            MainActivity.numLadder = numLadderTemp;
            // A copy is stored, so later changes to winnerNameListTemp do not reach MainActivity.
            MainActivity.winnerNameList = new ArrayList<>(winnerNameListTemp);

            // An empty Intent is enough: the values travel through the static fields, and the
            // caller only sees RESULT_OK.
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        });

        recyclerView = findViewById(R.id.recyclerView); // 당첨자 목록 보여주기 위한 리사이클러 뷰
        // LinearLayoutManager 설정
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // 아이템 사이에 구분선 추가
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // 초기 어댑터 설정
        winnerAdapter = new WinnerAdapter(winnerNameListTemp);
        // The adapter wraps winnerNameListTemp itself rather than a copy, so the list and the rows
        // share one object.
        recyclerView.setAdapter(winnerAdapter);
    }

    /**
     * Applies a change to the winner names, then refreshes the rows and the count. With plus true,
     * num default names are appended. With plus false, num -1 clears the list and any other num
     * removes the name at that row index. In every case numWinnerTemp is then recomputed from the
     * list size, which overrides whatever count the caller set beforehand.
     */
    void updateWinnerRecyclerView(boolean plus, int num) {  // 당첨자 이름을 커스터마이징 하기 위한 리사이클러뷰 업데이트
        if(plus) {
            for(int i=0; i<num; i++) {
                // Each new name is numbered from the current size, so with 2 names the next gets
                // the winner string plus 3 and the one after plus 4.
                int n = winnerNameListTemp.size();
                winnerNameListTemp.add(getString(R.string.winner)+(n+1));   // 기본 이름 추가
            }
        }
        else{
            if(num == -1){
                winnerNameListTemp.clear();    // 리사이클러 뷰에 표시된 이름 초기화
            }
            else {
                // num is an int, so this removes by index, not by value, and shifts later names up
                // by one.
                winnerNameListTemp.remove(num);
            }
        }
        numWinnerTemp = winnerNameListTemp.size();
        // updateList sends no change notification, so setting the adapter again is what makes the
        // RecyclerView rebuild its rows, which also renumbers them.
        winnerAdapter.updateList(winnerNameListTemp);
        recyclerView.setAdapter(winnerAdapter);
        winnerView.setText(String.valueOf(numWinnerTemp));
    }
    /**
     * Shows each winner name as a row with its 1-based number, the winner color and handles to
     * remove or edit it. As an inner class it uses the activity's fields and methods directly.
     */
    public class WinnerAdapter extends RecyclerView.Adapter<WinnerAdapter.SimpleTextViewHolder> {

        private ArrayList<String> winnerNameList;

        public WinnerAdapter(ArrayList<String> winnerNameList) {
            this.winnerNameList = winnerNameList;
        }
        @SuppressLint("NotifyDataSetChanged")
        void updateList(ArrayList<String> nameList){
            // Only swaps the reference. Callers then set the adapter on the RecyclerView again to
            // redraw.
            winnerNameList = nameList;
        }

        @Override
        public SimpleTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // XML에서 뷰를 inflate
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_winner_list, parent, false);
            return new SimpleTextViewHolder(view);
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(SimpleTextViewHolder holder, int pos) {
            // 데이터 바인딩
            String text = winnerNameList.get(pos);
            holder.bind(text);
        }
        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return winnerNameList != null ? winnerNameList.size() : 0;
        }        // 뷰홀더 클래스
        /**
         * Holds one row's views and wires its remove and edit handles to the enclosing activity.
         */
        public class SimpleTextViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            public ImageView imageView;
            public TextView iconView;
            public LinearLayout layout;
            private GestureDetector gestureDetector;

            public SimpleTextViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.textView); // 당첨자 이름 설정하기
                iconView = itemView.findViewById(R.id.iconView); // 당첨자 아이디 표시
                imageView = itemView.findViewById(R.id.imageView);  // 당첨자 색상
                layout = itemView.findViewById(R.id.layout);
                // 아이콘을 클릭할 때의 동작 설정
                itemView.findViewById(R.id.remove_handle).setOnClickListener(v -> {
                    // 선택한 당첨자 이름 제거하기
                    // A row that has left the list has no position, and -1 would clear every name.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // This decrement is replaced at once, since updateWinnerRecyclerView sets the
                    // count from the list size.
                    numWinnerTemp--;
                    updateWinnerRecyclerView(false, getAdapterPosition());
                });
                itemView.findViewById(R.id.edit_handle).setOnClickListener(v -> {
                    // 당첨자 이름 변경하기, Index 저장하고 activity 띄워주기
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Kept in the static field because the position must last until
                    // onActivityResult runs after EditWinner returns.
                    editIndex = getAdapterPosition();
                    editWinnerName();
                });
            }
            @SuppressLint("ClickableViewAccessibility")
            public void bind(String item) {
                // 데이터를 뷰에 바인딩
                imageView.setColorFilter(MainActivity.winnerColor);
                // Row number is the adapter position plus one, so the first row shows 1.
                iconView.setText(String.valueOf(getAdapterPosition()+1));
                textView.setText(item);

            }
        }
    }
    /**
     * Opens EditWinner for a result. editIndex must already hold the row to change.
     */
    void editWinnerName() {
        Intent intent = new Intent(this, EditWinner.class);
        startActivityForResult(intent, EDIT_WINNER_CODE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result counts only for EDIT_WINNER_CODE with RESULT_OK and data present. A cancel
        // leaves the name unchanged.
        if (requestCode == EDIT_WINNER_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                String newWinnerName = data.getStringExtra("name");
                // The name from the "name" extra replaces the entry at editIndex, so the list
                // length and numWinnerTemp stay the same.
                winnerNameListTemp.set(editIndex, newWinnerName);
                winnerAdapter.updateList(winnerNameListTemp);
                recyclerView.setAdapter(winnerAdapter);
                winnerView.setText(String.valueOf(numWinnerTemp));
            }
        }
    }

}
