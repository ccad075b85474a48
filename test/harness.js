// Test harness: starts server.sh on a loopback port in a folder of its own, writes console commands,
// reads the console, and joins mineflayer bots. It builds nothing: the README's test command does.
const { spawn } = require('node:child_process')
const fs = require('node:fs')
const path = require('node:path')
const mineflayer = require('mineflayer')

const root = path.join(__dirname, '..')
const plain = (text) => String(text).replace(/\x1b\[[0-9;]*m|§./g, '')
const flat = (c) => typeof c === 'string' ? c : (c.text ?? '') + (c.extra ?? []).map(flat).join('')
let nextPort = 25700

// Resolves with the first item of list from index from on (by default, the first to arrive) that matches re.
function waitIn (list, re, what, from = list.length, ms = 20000) {
  return new Promise((resolve, reject) => {
    const seen = list.slice(from).find((item) => re.test(item))
    if (seen) return resolve(seen)
    const timer = setTimeout(() => { list.waiters.delete(check); reject(new Error(`${what} never showed ${re}`)) }, ms).unref()
    const check = (item) => {
      if (!re.test(item)) return
      clearTimeout(timer)
      list.waiters.delete(check)
      resolve(item)
    }
    list.waiters.add(check)
  })
}

function push (list, item) {
  list.push(item)
  for (const check of [...list.waiters]) check(item)
}

function newList () {
  const list = []
  list.waiters = new Set()
  return list
}

// config: an object written as config.yml (YAML takes JSON); keys it lacks come from the shipped config.yml.
// economy: false starts the Vault stand-in without its economy.
async function startServer ({ name, config, vault = true, economy = true, updateUrl = 'http://127.0.0.1:1/?resource=' }) {
  const dir = path.join(root, 'target', 'test-' + name)
  fs.rmSync(dir, { recursive: true, force: true })
  if (config) {
    fs.mkdirSync(path.join(dir, 'plugins', 'LB_Minas'), { recursive: true })
    fs.writeFileSync(path.join(dir, 'plugins', 'LB_Minas', 'config.yml'), JSON.stringify(config))
  }
  const port = nextPort++
  const env = { ...process.env, PORT: String(port), SERVER_DIR: dir, JAVA_OPTS: `-Dlbminas.updateUrl=${updateUrl} -Dvault.economy=${economy}` }
  if (!vault) env.VAULT = ''
  const proc = spawn('bash', [path.join(root, 'server.sh')], { env })
  const lines = newList()
  let rest = ''
  proc.stdout.on('data', (chunk) => {
    const parts = (rest + chunk).split('\n')
    rest = parts.pop()
    for (const line of parts) if (line.trim()) push(lines, plain(line))
  })
  proc.stderr.on('data', (chunk) => process.stderr.write(chunk))
  const exited = new Promise((resolve) => proc.on('exit', resolve))
  const server = {
    port,
    dir,
    lines,
    waitFor: (re, ms = 60000) => waitIn(lines, re, 'the console', lines.length, ms),
    command: (cmd) => proc.stdin.write(cmd + '\n'),
    // runs a console command and resolves with the first console line after it that matches re
    run: (cmd, re) => { const seen = waitIn(lines, re, 'the console'); server.command(cmd); return seen },
    stop: async () => { server.command('stop'); await exited }
  }
  await Promise.race([server.waitFor(/Done \(/, 120000), exited.then(() => { throw new Error('server.sh ended: ' + lines.join('\n')) })])
  return server
}

async function joinBot (server, username) {
  const bot = mineflayer.createBot({ host: '127.0.0.1', port: server.port, username, version: '1.8.8', auth: 'offline' })
  bot.chats = newList()
  bot.actionBars = newList()
  bot.titles = newList()
  bot.on('message', (msg, position) => push(position === 'game_info' ? bot.actionBars : bot.chats, plain(msg.toString())))
  bot.on('title', (text) => push(bot.titles, plain(flat(JSON.parse(text)))))
  bot.waitChat = (re, from) => waitIn(bot.chats, re, username + "'s chat", from)
  bot.waitActionBar = (re) => waitIn(bot.actionBars, re, username + "'s action bar")
  bot.waitTitle = (re) => waitIn(bot.titles, re, username + "'s titles")
  await new Promise((resolve, reject) => { bot.once('spawn', resolve); bot.once('error', reject); bot.once('kicked', reject) })
  return bot
}

// Gives the bot the plug-in's pickaxe with /minaadmin and puts it in its hand; resolves with the pickaxe.
async function givePickaxe (server, bot) {
  const given = new Promise((resolve) => bot.inventory.once('updateSlot', (slot, old, item) => resolve(item)))
  await server.run(`minaadmin darpicareta ${bot.username}`, new RegExp(`Você deu 1 picareta para o jogador ${bot.username}\\.`))
  const pickaxe = await given
  await bot.equip(pickaxe, 'hand')
  return pickaxe
}

// Places a block beside the bot from the console and digs it with what the bot holds.
async function mine (server, bot, block = 'stone') {
  const pos = bot.entity.position.floored().offset(1, 0, 0)
  await server.run(`setblock ${pos.x} ${pos.y} ${pos.z} ${block}`, /Block placed/)
  for (let i = 0; i < 40 && bot.blockAt(pos).name === 'air'; i++) await bot.waitForTicks(1)
  // the bot clears the block on its side at once: wait for the server's answer to the dig
  const answered = new Promise((resolve) => bot._client.on('block_change', function seen (packet) {
    if (pos.equals(packet.location)) resolve(bot._client.off('block_change', seen))
  }))
  await bot.dig(bot.blockAt(pos))
  await answered
}

// The stand-in of SpigotMC's update service, answering version; resolves with the address to give the server.
async function startUpdateService (version) {
  const port = nextPort++
  const proc = spawn(process.execPath, [path.join(root, 'stubs', 'update-service.js'), String(port), version])
  await new Promise((resolve) => proc.stdout.once('data', resolve))
  return { url: `http://127.0.0.1:${port}/?resource=`, stop: () => proc.kill() }
}

module.exports = { startServer, joinBot, givePickaxe, mine, startUpdateService }
