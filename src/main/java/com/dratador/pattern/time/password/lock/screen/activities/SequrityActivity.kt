/*
 * Lets the user pick a security question from a spinner and store it with an answer. The first
 * spinner entry is a prompt, so position 0 means no question: the answer field is disabled and
 * Done refuses to save. Done writes the question text and the trimmed answer to AppDataKeys.store,
 * then finishes. Back is blocked while the stored question still equals LockKeys.none.
 */
package com.dratador.pattern.time.password.lock.screen.activities

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import app.lock.data.AppDataKeys
import app.lock.data.LockKeys.Companion as LockKeys
import app.lock.permission.ViewIds

import com.dratador.pattern.time.password.lock.screen.R

class SequrityActivity : AppCompatActivity() {
    /**
     * Six entries with the prompt first; the array index equals the spinner position, so
     * selectedIndex picks the question text directly.
     */
    lateinit var mQuestions: Array<String>
    /**
     * Starts at 0, the prompt, until the spinner reports a selection.
     */
    var selectedIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sequrity)
        mQuestions = Array<String>(6) { "" }
        mQuestions.also {
            it[0] = this@SequrityActivity.getString(R.string.set_question)
            it[1] = this@SequrityActivity.getString(R.string.fav_movie)
            it[2] = this@SequrityActivity.getString(R.string.fav_food)
            it[3] = this@SequrityActivity.getString(R.string.fav_actress)
            it[4] = this@SequrityActivity.getString(R.string.lucky_number)
            it[5] = this@SequrityActivity.getString(R.string.born_city)
        }
        findViewById<ImageView>(ViewIds.ivBackSecurity).setOnClickListener {
            onBackPressed()
        }
        setupSpinner()
    }

    fun setupSpinner() {
        val adapter = ArrayAdapter(this, R.layout.spinner_layout, mQuestions)
        findViewById<Spinner>(ViewIds.sp_security).adapter = adapter
        findViewById<Spinner>(ViewIds.sp_security).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    selectedIndex = position
                    // Disabled at position 0, so no answer can be typed until a real question is
                    // chosen.
                    findViewById<EditText>(ViewIds.et_answer).isEnabled = selectedIndex != 0
                }

                override fun onNothingSelected(adapterView: AdapterView<*>?) {
                }
            }
        findViewById<Button>(ViewIds.btn_done).setOnClickListener {
            if (selectedIndex == 0) {
                Toast.makeText(this@SequrityActivity, "Select question first", Toast.LENGTH_LONG)
                    .show()
            } else if (findViewById<EditText>(ViewIds.et_answer).text.toString().trim() != "" || findViewById<EditText>(
                    ViewIds.et_answer
                ).text.toString().trim().length >= 5
            ) {
                Toast.makeText(this@SequrityActivity, "Security question set", Toast.LENGTH_LONG)
                    .show()
                // Stores the question's displayed text, not its index; for example, position 4
                // saves the lucky_number string in the current language.
                AppDataKeys.store.setSecurityQuestion(this, mQuestions[selectedIndex])
                AppDataKeys.store.setSecurityAnswer(
                    this,
                    findViewById<EditText>(ViewIds.et_answer).text.toString().trim()
                )
                // finish does not go through onBackPressed, so the guard below does not block it,
                // and a question has already been stored here.
                finish()
            } else {
                Toast.makeText(this@SequrityActivity, "Answer is Not valid", Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    override fun onBackPressed() {
        // Leaving is blocked only while the stored question equals LockKeys.none; once any
        // question is saved, back works normally.
        if (AppDataKeys.store.getSecurityQuestion(this) == LockKeys.none) {
            Toast.makeText(this@SequrityActivity, "Set security question first", Toast.LENGTH_LONG)
                .show()
            return
        }
        super.onBackPressed()
    }
}
